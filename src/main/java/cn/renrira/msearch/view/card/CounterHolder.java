/*
 * Public mutable int holder; value starts at 0 whatever number the constructor gets.
 */
package cn.renrira.msearch.view.card;

public final class CounterHolder
{
    public int value = 0;

    public CounterHolder(int i)
    {
    }
}
