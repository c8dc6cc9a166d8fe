/*
 * Pairs a task with the varargs payload the handler reads; a result travels as data[0].
 */
package cn.renrira.mshaking.sdk.async;

@SuppressWarnings({"RawUseOfParameterizedType"})
final class TaskMessage<Data> {

    final BackgroundTask task;
    final Data[] data;

    TaskMessage(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
