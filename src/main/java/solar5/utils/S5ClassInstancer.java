/*
 * Loads classes by name, creates instances through public constructors and calls declared methods
 * by reflection. The newInstance and invokeMethod overloads funnel into one worker each. On
 * failure they print a message chaining every cause's message, plus the stack trace, to standard
 * error, then report to the Solar5App if one is given, else to solar5.Logger.err when set, and
 * return null. The ...ByName methods instead pass the reflective exceptions to their caller. A
 * null result from invokeMethod can mean failure or a method that returned null.
 */
package solar5.utils;

import heed.logging.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import solar5.Solar5App;

public class S5ClassInstancer {

	/**
	 * Joins the class names with ", ": {int.class, String.class} gives "int, java.lang.String",
	 * and an empty array gives "".
	 */
	public static String createHumanReadableArgumentDeclaration(final Class<?>[] types) {

		final StringBuilder sb = new StringBuilder();
		for (final Class<?> type : types) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(type.getName());
		}
		return sb.toString();
	}

	private static final String CLASS_NOT_FOUND_EXCEPTION = "Class Not Found Exception";

	/**
	 * For example, java.util.ArrayList with {int.class} gives "java.util.ArrayList(int)".
	 */
	private static String createHumanReadableMethodDeclaration(final Class<?> cls, final Class<?>[] types) {
		return new StringBuilder(String.valueOf(cls.getName())).append("(").append(createHumanReadableArgumentDeclaration(types)).append(")").toString();
	}

	/**
	 * getConstructor finds only public constructors. Null types and args select the no-argument
	 * constructor.
	 */
	private final static Object newInstance(final Solar5App solar5App, final Class<?> cls, final Class<?>[] types, final Object[] args) {

		try {
			// Each checked reflective exception is rethrown with a message naming the constructor
			// signature and the original kept as its cause. An InvocationTargetException becomes a
			// plain Exception whose cause chain reaches what the constructor itself threw.
			try {

				Logger.finer("Instancing method: {0}", createHumanReadableMethodDeclaration(cls, types));

	            final Constructor constructor = cls.getConstructor(types);
				return constructor.newInstance(args);

			} catch (final java.lang.NoSuchMethodException nsme) {
				throw (NoSuchMethodException) new NoSuchMethodException(new StringBuilder("No Such Method Exception: method: ").append(createHumanReadableMethodDeclaration(cls, types)).toString()).initCause(nsme);
			} catch (final java.lang.InstantiationException ie) {
				throw (InstantiationException) new InstantiationException(new StringBuilder("Instantiation Exception: method: ").append(createHumanReadableMethodDeclaration(cls, types)).toString()).initCause(ie);
			} catch (final java.lang.IllegalAccessException iae) {
				throw (IllegalAccessException) new IllegalAccessException(new StringBuilder("Illegal Access Exception: method: ").append(createHumanReadableMethodDeclaration(cls, types)).toString()).initCause(iae);
			} catch (final InvocationTargetException ite) {
				throw new Exception(new StringBuilder("Invocation Target Exception: method: ").append(createHumanReadableMethodDeclaration(cls, types)).toString(), ite);
			}

		} catch (final Exception e) {

			// Appends every non-null cause message. For example, message "A" with causes "B", null
			// and "C" gives "A\n caused by: B\n caused by: C", and a null top message prints as
			// "null".
			String message = e.getMessage();
			Throwable cause = e.getCause();
			while (cause != null) {
				final String causeMessage = cause.getMessage();
				if (causeMessage != null) {
					message = new StringBuilder(String.valueOf(message)).append("\n caused by: ").append(cause.getMessage()).toString();
				}
				cause = cause.getCause();
			}
            System.err.println(new StringBuilder("\n\nException: ").append(message).append("\n").toString());
			e.printStackTrace(System.err);

			// The application is told when it is given; Logger.err is used only without one. The
			// bracketed number tells which handler reported.
			if (solar5App != null) {
				solar5App.showUnrecoverableError(e);
			}
			else if (solar5.Logger.err != null) {
				solar5.Logger.err.println(new StringBuilder(String.valueOf(message)).append("\n\nCheck console log [1].").toString());
			}

			return null;
		}
	}

	public static final Object newInstance(final Solar5App solar5App, final String className) {
		return newInstance(solar5App, className, null, null);
	}

	public static final Object newInstance(final Solar5App solar5App, final String className, final Class<?>[] types, final Object[] arguments) {

		try {

			// Only a failed class lookup is handled here, tagged [2]; failures while constructing
			// are handled by the worker.
			final Class<?> cls = Class.forName(className);
			return newInstance(solar5App, cls, types, arguments);

		} catch (final ClassNotFoundException cnfe) {
			String message = cnfe.getMessage();
			Throwable cause = cnfe.getCause();
			while (cause != null) {
				final String causeMessage = cause.getMessage();
				if (causeMessage != null) {
					message = new StringBuilder(String.valueOf(message)).append("\n caused by: ").append(cause.getMessage()).toString();
				}
				cause = cause.getCause();
			}
            System.err.println(new StringBuilder("\n\nException: ").append(message).append("\n").toString());
			cnfe.printStackTrace(System.err);
			if (solar5App != null) {
				solar5App.showUnrecoverableError(cnfe);
			}
			else if (solar5.Logger.err != null) {
				solar5.Logger.err.println(new StringBuilder(String.valueOf(message)).append("\n\nCheck console log [2].").toString());
			}
			return null;

		}
	}

	private static final String INSTANCIATION_EXCEPTION = "Instantiation Exception";
	private static final String ILLEGAL_ACCESS_EXCEPTION = "Illegal Access Exception";
	private static final String ILLEGAL_ARGUMENT_EXCEPTION = "Illegal Argument Exception";
	private static final String INVOCATION_TARGET_EXCEPTION = "Invocation Target Exception";
	private static final String NO_SUCH_METHOD_EXCEPTION = "No Such Method Exception";
	private static final String SECURITY_EXCEPTION = "Security Exception";

	/**
	 * Any exception caught here, tagged [3], comes from the class lookup; the worker called below
	 * handles its own failures and tags them [4].
	 */
	public static final Object invokeMethod(final Solar5App solar5App, final String className, final String methodName, final Class<?>[] types, final Object[] args) {

		try {

			final Class<?> cls = Class.forName(className);
			// A null target object means the method is invoked as static.
			return invokeMethod(solar5App, cls, null, methodName, types, args);

		} catch (final Exception e) {
			String message = e.getMessage();
			Throwable cause = e.getCause();
			while (cause != null) {
				final String causeMessage = cause.getMessage();
				if (causeMessage != null) {
					message = new StringBuilder(String.valueOf(message)).append("\n caused by: ").append(cause.getMessage()).toString();
				}
				cause = cause.getCause();
			}
            System.err.println(new StringBuilder("\n\nException: ").append(message).append("\n").toString());
			e.printStackTrace(System.err);
			if (solar5App != null) {
				solar5App.showUnrecoverableError(e);
			}
			else if (solar5.Logger.err != null) {
				solar5.Logger.err.println(new StringBuilder(String.valueOf(message)).append("\n\nCheck console log [3].").toString());
			}
			return null;
		}
	}

	public static final Object invokeMethod(final Solar5App solar5App, final Class<?> cls, final String methodName, final Class<?>[] types, final Object[] args) {
		return invokeMethod(solar5App, cls, null, methodName, types, args);
	}

	/**
	 * The lookup uses the object's runtime class.
	 */
	public static final Object invokeMethod(final Solar5App solar5App, final Object obj, final String methodName, final Class<?>[] types, final Object[] args) {
		return invokeMethod(solar5App, obj.getClass(), obj, methodName, types, args);
	}

	public static final Object invokeMethod(final Solar5App solar5App, final Class<?> cls, final Object obj, final String methodName, final Class<?>[] types, final Object[] args) {

		try {
			// Each failure is rethrown with a fixed message and the original as its cause. The
			// InvocationTargetException is wrapped so that the cause chain shows what the invoked
			// method threw.
			try {

				return invokeMethodByName(cls, obj, methodName, types, args);

			} catch (final java.lang.IllegalAccessException iae) {
				throw (IllegalAccessException) new IllegalAccessException(ILLEGAL_ACCESS_EXCEPTION).initCause(iae);
			} catch (final IllegalArgumentException iae) {
				throw new IllegalArgumentException(ILLEGAL_ARGUMENT_EXCEPTION, iae);
			} catch (final InvocationTargetException ite) {
				throw new Exception(INVOCATION_TARGET_EXCEPTION, ite);
			} catch (final java.lang.NoSuchMethodException nsme) {
				throw (NoSuchMethodException) new NoSuchMethodException(NO_SUCH_METHOD_EXCEPTION).initCause(nsme);
			} catch (final java.lang.SecurityException se) {
				throw new java.lang.SecurityException(SECURITY_EXCEPTION, se);
			}
		} catch (final Exception e) {
			String message = e.getMessage();
			Throwable cause = e.getCause();
			while (cause != null) {
				final String causeMessage = cause.getMessage();
				if (causeMessage != null) {
					message = new StringBuilder(String.valueOf(message)).append("\n caused by: ").append(cause.getMessage()).toString();
				}
				cause = cause.getCause();
			}
            System.err.println(new StringBuilder("\n\nException: ").append(message).append("\n").toString());
			e.printStackTrace(System.err);
			if (solar5App != null) {
				solar5App.showUnrecoverableError(e);
			}
			else if (solar5.Logger.err != null) {
				solar5.Logger.err.println(new StringBuilder(String.valueOf(message)).append("\n\nCheck console log [4].").toString());
			}
			return null;
		}
	}

    /**
     * getDeclaredMethod matches any access level but only methods declared in cls itself, not
     * inherited ones. Accessibility is not changed, so the method must be accessible from this
     * class.
     */
    public static final Object invokeMethodByName(final Class<?> cls, final Object obj, final String methodName, final Class<?>[] types, final Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        final Method method = cls.getDeclaredMethod(methodName, types);
        return method.invoke(obj, args);
    }

    /**
     * Passes a null target, so the method must be static.
     */
    public static final Object invokeClassMethodByName(final String className, final String methodName, final Class<?>[] types, final Object[] args) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return invokeMethodByName(Class.forName(className), null, methodName, types, args);
    }

    /**
     * Looks the method up on the object's runtime class, so it must be declared there.
     */
    public static final Object invokeInstanceMethodByName(final Object obj, final String methodName, final Class<?>[] types, final Object[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return invokeMethodByName(obj.getClass(), obj, methodName, types, args);
    }
}
