// Stand-in for the tagged event-bus library's Bus: not the real library; written from the app's calls.
package com.squareup.otto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tagged event bus. An event posted under a tag goes to every registered object's
 * {@link Subscribe} method that lists the tag and whose parameter type accepts the event. Delivery
 * is always on the main thread: synchronous when posted there, through a main-looper Handler
 * otherwise. Events posted while a delivery is running are queued and delivered after it, in order.
 */
public class Bus {

	private static final Bus DEF = new Bus();

	/** Found methods per class, shared by all buses. */
	private static final Map<Class<?>, Methods> METHODS = new ConcurrentHashMap<Class<?>, Methods>();

	/** Registered objects, compared by identity. */
	private final List<Object> registered = new ArrayList<Object>();

	private Handler mainHandler;

	// Touched on the main thread only.
	private final LinkedList<Object[]> queue = new LinkedList<Object[]>();
	private boolean dispatching = false;

	/** The process-wide bus. */
	public static Bus getDef() {
		return DEF;
	}

	/** True if the class or one of its superclasses declares a @Subscribe or @Produce method. */
	public boolean hasBusMethod(Class<?> type) {
		Methods m = methodsOf(type);
		return !m.subscribers.isEmpty() || !m.producers.isEmpty();
	}

	public void register(Object object) {
		register(object, false);
	}

	/** The flag is false at every call site and has no effect. Registering twice is a no-op. */
	public void register(Object object, boolean flag) {
		if (object == null) {
			throw new NullPointerException("object to register must not be null");
		}
		List<Object> owners;
		synchronized (this) {
			if (indexOf(object) >= 0) {
				return;
			}
			registered.add(object);
			owners = new ArrayList<Object>(registered);
		}
		Methods mine = methodsOf(object.getClass());
		if (mine.subscribers.isEmpty()) {
			return;
		}
		// Rule: a new subscriber gets the non-null value of each registered @Produce method, but only
		// under the tags that the producer's owner itself subscribes with for that value's type
		// (HomeFragment produces the ItemGroup it caches from "api_appreciate", so it reaches
		// AppreciateFragment's "api_appreciate" method and not its "api_appreciate_page" one); when
		// the owner has no such subscription, under any tag.
		for (Object owner : owners) {
			Methods theirs = methodsOf(owner.getClass());
			for (Method producer : theirs.producers) {
				Object value = invoke(owner, producer, null);
				if (value == null) {
					continue;
				}
				Set<String> tags = new HashSet<String>();
				for (Target t : theirs.subscribers) {
					if (t.type.isInstance(value)) {
						Collections.addAll(tags, t.tags);
					}
				}
				for (Target t : mine.subscribers) {
					if (!t.type.isInstance(value) || !isRegistered(object)) {
						continue;
					}
					if (tags.isEmpty() || t.listensToAny(tags)) {
						invoke(object, t.method, value);
					}
				}
			}
		}
	}

	/** The flag is false at every call site and has no effect. Unknown objects are ignored. */
	public synchronized void unregister(Object object, boolean flag) {
		int i = indexOf(object);
		if (i >= 0) {
			registered.remove(i);
		}
	}

	/** Posts under the empty tag, which reaches @Subscribe methods that list no tag. */
	public void post(Object event) {
		post(event, "");
	}

	public void post(Object event, String tag) {
		if (event == null) {
			throw new NullPointerException("event to post must not be null");
		}
		if (tag == null) {
			tag = "";
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatchOnMain(event, tag);
		} else {
			handler().post(new Delivery(event, tag));
		}
	}

	/** Delivers on the main thread after delayMs; subscribers are those registered by then. */
	public void postDelayed(Object event, String tag, long delayMs) {
		if (event == null) {
			throw new NullPointerException("event to post must not be null");
		}
		handler().postDelayed(new Delivery(event, tag == null ? "" : tag), delayMs);
	}

	private synchronized Handler handler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private void dispatchOnMain(Object event, String tag) {
		queue.add(new Object[] { event, tag });
		if (dispatching) {
			return;
		}
		dispatching = true;
		try {
			Object[] next;
			while ((next = queue.poll()) != null) {
				deliver(next[0], (String) next[1]);
			}
		} finally {
			dispatching = false;
			queue.clear();
		}
	}

	private void deliver(Object event, String tag) {
		List<Object> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<Object>(registered);
		}
		for (Object target : snapshot) {
			for (Target t : methodsOf(target.getClass()).subscribers) {
				// Checked again per call: an earlier subscriber may have unregistered this one.
				if (t.type.isInstance(event) && t.listensTo(tag) && isRegistered(target)) {
					invoke(target, t.method, event);
				}
			}
		}
	}

	private synchronized boolean isRegistered(Object object) {
		return indexOf(object) >= 0;
	}

	private int indexOf(Object object) {
		for (int i = 0; i < registered.size(); i++) {
			if (registered.get(i) == object) {
				return i;
			}
		}
		return -1;
	}

	/** Calls the method; an exception it throws is passed on unchecked, never swallowed. */
	private static Object invoke(Object target, Method method, Object arg) {
		try {
			return arg == null ? method.invoke(target) : method.invoke(target, arg);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}

	private static Methods methodsOf(Class<?> type) {
		Methods m = METHODS.get(type);
		if (m == null) {
			m = new Methods(type);
			METHODS.put(type, m);
		}
		return m;
	}

	private static Class<?> boxed(Class<?> c) {
		if (!c.isPrimitive()) return c;
		if (c == int.class) return Integer.class;
		if (c == boolean.class) return Boolean.class;
		if (c == long.class) return Long.class;
		if (c == float.class) return Float.class;
		if (c == double.class) return Double.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		if (c == char.class) return Character.class;
		return c;
	}

	/** The annotated methods of a class and its superclasses (platform classes are not scanned). */
	private static class Methods {
		final List<Target> subscribers = new ArrayList<Target>();
		final List<Method> producers = new ArrayList<Method>();

		Methods(Class<?> type) {
			// A method annotated in a class and again in a subclass counts once, with the
			// subclass's tags; the call dispatches to the most derived override either way.
			Set<String> seen = new HashSet<String>();
			for (Class<?> c = type; c != null && !isPlatform(c); c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.isBridge() || m.isSynthetic()) {
						continue;
					}
					Subscribe s = m.getAnnotation(Subscribe.class);
					boolean produce = m.isAnnotationPresent(Produce.class);
					if (s == null && !produce) {
						continue;
					}
					Class<?>[] params = m.getParameterTypes();
					String sig = m.getName() + java.util.Arrays.toString(params);
					if (!seen.add(sig)) {
						continue;
					}
					m.setAccessible(true);
					if (s != null) {
						if (params.length != 1) {
							throw new IllegalArgumentException("@Subscribe method must take one argument: " + m);
						}
						subscribers.add(new Target(m, boxed(params[0]), s.value()));
					} else {
						if (params.length != 0 || m.getReturnType() == void.class) {
							throw new IllegalArgumentException("@Produce method must take no argument and return a value: " + m);
						}
						producers.add(m);
					}
				}
			}
		}

		private static boolean isPlatform(Class<?> c) {
			String n = c.getName();
			return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.");
		}
	}

	/** One @Subscribe method with its boxed parameter type and tags (no tag = the empty tag). */
	private static class Target {
		final Method method;
		final Class<?> type;
		final String[] tags;

		Target(Method method, Class<?> type, String[] tags) {
			this.method = method;
			this.type = type;
			this.tags = tags.length == 0 ? new String[] { "" } : tags;
		}

		boolean listensTo(String tag) {
			for (String t : tags) {
				if (t.equals(tag)) return true;
			}
			return false;
		}

		boolean listensToAny(Set<String> wanted) {
			for (String t : tags) {
				if (wanted.contains(t)) return true;
			}
			return false;
		}
	}

	/** An event handed to the main thread. */
	private class Delivery implements Runnable {
		final Object event;
		final String tag;

		Delivery(Object event, String tag) {
			this.event = event;
			this.tag = tag;
		}

		@Override
		public void run() {
			dispatchOnMain(event, tag);
		}
	}
}
