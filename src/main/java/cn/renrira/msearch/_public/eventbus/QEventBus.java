/*
 * Subscribers are found by reflection and cached per class. Register files one Subscription per
 * handler method under that method's parameter type. Post walks the event's class, superclasses
 * and interfaces, looks up each one and passes every match to deliver, which runs the handler
 * inline or hands it to the main Handler or an executor. The method and event-type caches and both
 * executors are static, so every bus shares them. Each bus guards its subscription maps with its
 * own monitor and its sticky map with a separate lock. Unregister marks subscriptions inactive so
 * that deliveries already queued are skipped.
 */
package cn.renrira.msearch._public.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.renrira.msearchpublic.util.LogUtils;

/**
 * Event bus. A subscriber is any object with public one-argument methods named after the thread
 * they run on: onEvent (the posting thread), onEventMainThread (the main thread),
 * onEventBackgroundThread (one background thread; the posting thread when that is not the main
 * thread) and onEventAsync (a pool thread). An event reaches every method whose parameter type is
 * the event's class, one of its superclasses or interfaces. getEventBus() is the app-wide bus;
 * getEventBus(key) gives a separate bus per key.
 */
public final class QEventBus {
    /**
     * Handler names must start with this. The rest of the name picks the thread mode, and a method
     * with any other suffix is ignored.
     */
    private static final String METHOD_PREFIX = "onEvent";
    /**
     * Thread modes are stored in SubscriberMethod.threadMode and switched on in deliver, where
     * POSTING is the default branch.
     */
    private static final int POSTING = 0;
    private static final int MAIN_THREAD = 1;
    private static final int BACKGROUND = 2;
    private static final int ASYNC = 3;

    private static final QEventBus defaultBus = new QEventBus();
    /**
     * Buses by key, made on first request and guarded by locking on this map; nothing here removes
     * one.
     */
    private static final Map<String, QEventBus> namedBuses = new HashMap<String, QEventBus>();
    /**
     * Handler methods per subscriber class, filled by findSubscriberMethods and shared by every
     * bus.
     */
    private static final Map<Class<?>, List<SubscriberMethod>> methodCache = new HashMap<Class<?>, List<SubscriberMethod>>();
    /**
     * Per event class: the class itself, its superclasses and all their interfaces, in the order
     * post looks them up.
     */
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<Class<?>, List<Class<?>>>();
    /**
     * Each ASYNC handler gets a pool thread, so two async deliveries may run at the same time.
     */
    private static final ExecutorService asyncExecutor = Executors.newCachedThreadPool();
    /**
     * BACKGROUND handlers posted from the main thread run one at a time, in the order they were
     * queued.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Copy-on-write lets post loop over a list outside the bus lock while register or unregister
     * changes it; the loop sees the list as it was when it began.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /**
     * Keys are matched by the subscriber's equals and hashCode, and each list holds an event type
     * only once.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<Object, List<Class<?>>>();
    /**
     * Holds one sticky event per exact class: the latest one posted.
     */
    private final Map<Class<?>, Object> stickyEvents = new HashMap<Class<?>, Object>();
    private Handler mainHandler;

    public static QEventBus getEventBus() {
        return defaultBus;
    }

    /**
     * The same key always returns the same bus. HashMap also accepts null as a key.
     */
    public static QEventBus getEventBus(String key) {
        synchronized (namedBuses) {
            QEventBus bus = namedBuses.get(key);
            if (bus == null) {
                bus = new QEventBus();
                namedBuses.put(key, bus);
            }
            return bus;
        }
    }

    public void register(Object subscriber) {
        register(subscriber, false);
    }

    /** Registers and at once delivers the sticky events the subscriber takes. */
    public void registerSticky(Object subscriber) {
        register(subscriber, true);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    /**
     * Methods are looked up before the bus lock is taken. A subscriber with no handler methods is
     * still recorded, with an empty type list, so isRegistered then returns true.
     */
    private void register(Object subscriber, boolean sticky) {
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        List<Subscription> added = new ArrayList<Subscription>();
        synchronized (this) {
            // Registering the same subscriber a second time is refused with a warning and changes
            // nothing, so its handlers are not subscribed twice.
            if (typesBySubscriber.containsKey(subscriber)) {
                LogUtils.w("QEventBus", "Subscriber " + subscriber.getClass() + " already registered");
                return;
            }
            List<Class<?>> types = new ArrayList<Class<?>>();
            for (SubscriberMethod method : methods) {
                CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(method.eventType);
                if (subscriptions == null) {
                    subscriptions = new CopyOnWriteArrayList<Subscription>();
                    subscriptionsByEventType.put(method.eventType, subscriptions);
                }
                Subscription subscription = new Subscription(subscriber, method);
                subscriptions.add(subscription);
                added.add(subscription);
                // With onEvent(Foo) and onEventMainThread(Foo), the subscriber gets two
                // subscriptions but Foo is listed once; unregister still clears both because it
                // matches by subscriber.
                if (!types.contains(method.eventType)) {
                    types.add(method.eventType);
                }
            }
            typesBySubscriber.put(subscriber, types);
        }
        // Sticky delivery runs after the bus lock is released, so handlers do not execute while
        // holding it.
        if (sticky) {
            for (Subscription subscription : added) {
                List<Object> matching = new ArrayList<Object>();
                // Matching events are copied under the sticky lock and delivered only after that
                // lock is released.
                synchronized (stickyEvents) {
                    for (Map.Entry<Class<?>, Object> entry : stickyEvents.entrySet()) {
                        // Matching is by assignability: a handler taking Object receives every
                        // stored sticky event, and one taking Foo also gets a stored subclass of
                        // Foo.
                        if (subscription.method.eventType.isAssignableFrom(entry.getKey())) {
                            matching.add(entry.getValue());
                        }
                    }
                }
                for (Object event : matching) {
                    deliver(subscription, event, isMainThread());
                }
            }
        }
    }

    /**
     * Drops the subscriber's type list, then removes and deactivates each of its subscriptions.
     * The inactive flag makes invoke drop deliveries already queued on the main Handler or an
     * executor.
     */
    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            LogUtils.w("QEventBus", "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> type : types) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    // Subscriptions are matched by identity here, while typesBySubscriber matched
                    // by equals.
                    if (subscription.subscriber == subscriber) {
                        subscription.active = false;
                        // Removing inside the loop is allowed, because the iterator walks a
                        // snapshot of the copy-on-write list.
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    /**
     * The thread is checked once per post, and a null event throws NullPointerException at
     * getClass. For class B extends A implements I, the types are B, I, A, then Object, so an
     * onEvent(Object) handler receives every post.
     */
    public void post(Object event) {
        boolean mainThread = isMainThread();
        for (Class<?> type : eventTypesOf(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                // The bus lock covers only the map lookup; handlers run without it.
                subscriptions = subscriptionsByEventType.get(type);
            }
            if (subscriptions != null) {
                // Handlers subscribed after this loop starts are not reached by this post.
                for (Subscription subscription : subscriptions) {
                    deliver(subscription, event, mainThread);
                }
            }
        }
    }

    /** Keeps the event as the latest of its class for later registerSticky/getStickyEvent, then posts it. */
    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // The event is stored before it is posted, so a registerSticky made during the post
            // can already see it. A later event of the same class replaces it.
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            // Lookup is by exact class: a sticky event stored as a subclass is not found through
            // its superclass. Returns null when none is stored.
            return eventType.cast(stickyEvents.get(eventType));
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    public boolean removeStickyEvent(Object event) {
        synchronized (stickyEvents) {
            Class<?> type = event.getClass();
            // Removes the event only when the one stored for its class equals it, so an older
            // event cannot remove a newer one.
            if (event.equals(stickyEvents.get(type))) {
                stickyEvents.remove(type);
                return true;
            }
            return false;
        }
    }

    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    /**
     * Chooses where the handler runs from its mode and from whether the poster is on the main
     * thread. In the queued cases this returns at once, so those handlers may run after post has
     * returned.
     */
    private void deliver(final Subscription subscription, final Object event, boolean mainThread) {
        switch (subscription.method.threadMode) {
            case MAIN_THREAD:
                if (mainThread) {
                    invoke(subscription, event);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscription, event);
                        }
                    });
                }
                break;
            case BACKGROUND:
                // Only a post from the main thread is moved to the background executor; any other
                // thread runs the handler itself.
                if (mainThread) {
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscription, event);
                        }
                    });
                } else {
                    invoke(subscription, event);
                }
                break;
            case ASYNC:
                asyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscription, event);
                    }
                });
                break;
            default:
                invoke(subscription, event);
                break;
        }
    }

    /**
     * Skips deactivated subscriptions. A handler's RuntimeException or Error is rethrown
     * unwrapped, and a checked exception is wrapped, on whichever thread ran invoke. For inline
     * delivery that is the poster, and the rest of that post's subscriptions are not reached.
     */
    private void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.method.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            LogUtils.e("QEventBus", "Could not dispatch event " + event.getClass() + " to " + subscription.subscriber.getClass());
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            // setAccessible was already called on the method when it was found.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /**
     * Created on first use under the bus lock, and always bound to the main looper.
     */
    private synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A thread without a looper gets null from myLooper and so counts as not the main thread.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The cache check and the fill take the lock separately, so two threads may scan the same
     * class at once; both get equal results and the later put wins.
     */
    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        synchronized (methodCache) {
            List<SubscriberMethod> cached = methodCache.get(subscriberClass);
            if (cached != null) {
                return cached;
            }
        }
        List<SubscriberMethod> found = new ArrayList<SubscriberMethod>();
        Set<String> seen = new java.util.HashSet<String>();
        Class<?> clazz = subscriberClass;
        // Walks upward from the subscriber's class and stops at the first java., javax. or
        // android. class, so handlers declared in framework classes are never found.
        while (clazz != null) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                String methodName = method.getName();
                int modifiers = method.getModifiers();
                // Only public, non-static methods that are neither bridge nor synthetic, carry the
                // prefix and take exactly one parameter are kept.
                if (!methodName.startsWith(METHOD_PREFIX) || (modifiers & Modifier.PUBLIC) == 0
                        || (modifiers & Modifier.STATIC) != 0 || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1) {
                    continue;
                }
                int mode;
                String suffix = methodName.substring(METHOD_PREFIX.length());
                // The suffix must match exactly: onEventFoo or onEventmainthread is skipped.
                if (suffix.length() == 0) {
                    mode = POSTING;
                } else if (suffix.equals("MainThread")) {
                    mode = MAIN_THREAD;
                } else if (suffix.equals("BackgroundThread")) {
                    mode = BACKGROUND;
                } else if (suffix.equals("Async")) {
                    mode = ASYNC;
                } else {
                    continue;
                }
                // A method overridden in a subclass is taken once, from the subclass.
                String key = methodName + ">" + params[0].getName();
                // Example key: onEvent>Foo. onEvent(Foo) and onEvent(Bar) in one class both pass,
                // while the same name and parameter met again in a superclass is dropped.
                if (seen.add(key)) {
                    // This lets invoke call public methods declared in non-public classes.
                    method.setAccessible(true);
                    found.add(new SubscriberMethod(method, mode, params[0]));
                }
            }
            clazz = clazz.getSuperclass();
        }
        synchronized (methodCache) {
            methodCache.put(subscriberClass, found);
        }
        return found;
    }

    /**
     * Computed once per event class and cached under the cache's own lock.
     */
    private static List<Class<?>> eventTypesOf(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> types = eventTypesCache.get(eventClass);
            if (types == null) {
                Set<Class<?>> all = new LinkedHashSet<Class<?>>();
                Class<?> clazz = eventClass;
                while (clazz != null) {
                    all.add(clazz);
                    // Interfaces go in right after the class that declares them, before its
                    // superclass.
                    addInterfaces(all, clazz.getInterfaces());
                    clazz = clazz.getSuperclass();
                }
                types = new ArrayList<Class<?>>(all);
                eventTypesCache.put(eventClass, types);
            }
            return types;
        }
    }

    private static void addInterfaces(Set<Class<?>> all, Class<?>[] interfaces) {
        for (Class<?> iface : interfaces) {
            // add returns false for an interface already seen, which stops repeat visits where
            // interfaces share parents.
            if (all.add(iface)) {
                addInterfaces(all, iface.getInterfaces());
            }
        }
    }

    /**
     * One handler method: the Method itself, its thread mode and its parameter type.
     */
    private static final class SubscriberMethod {
        final Method method;
        final int threadMode;
        final Class<?> eventType;

        SubscriberMethod(Method method, int threadMode, Class<?> eventType) {
            this.method = method;
            this.threadMode = threadMode;
            this.eventType = eventType;
        }
    }

    /**
     * Ties a handler method to one subscriber object.
     */
    private static final class Subscription {
        final Object subscriber;
        final SubscriberMethod method;
        /**
         * Volatile so that an unregister on one thread is seen by invoke on another.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, SubscriberMethod method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
