package cn.renrira.mshaking.sdk.async;

/** Life of a BackgroundTask: it runs at most once, from PENDING through RUNNING to FINISHED. */
enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
