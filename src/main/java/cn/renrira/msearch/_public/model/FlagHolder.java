/*
 * Mutable holder for one boolean, set by the constructor and changeable later.
 */
package cn.renrira.msearch._public.model;

public final class FlagHolder
{
	public boolean enabled = false;

	public FlagHolder(boolean flag)
	{
		enabled = flag;
	}
}
