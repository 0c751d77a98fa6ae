/*
 * Finds a connector class's event handler methods through their @Event or @Events annotations,
 * checks them, and maps each event name to one method. processEventAnnotations first picks the
 * allowed event names from whether the class descends from ConnectorClient or ConnectorReceiver.
 * It then walks from the class up its superclass chain, and getAnnotationList passes each declared
 * annotated method to addEvent, which checks the signature and stores it. Because the most derived
 * class is scanned first and addEvent keeps the first method per name, a subclass handler shadows
 * an inherited one. A disallowed, duplicated or wrongly shaped handler throws RuntimeException.
 */
package com.ixlavio.connector.api.event;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorReceiver;
import com.ixlavio.connector.api.annotations.Event;
import com.ixlavio.connector.api.annotations.Events;
import com.ixlavio.connector.api.interfaces.ConnectorBase;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The {@code ConnectorEventUtil} class is used by the infrastructure to
 * locate any event registration methods in a {@code ConnectorClient} or
 * {@code ConnectorReceiver} class.
 * @see Event
 */
public class ConnectorEventUtil {

    /**
     * Some events meaningful only on receiver, some only on client.
     */
    public static Map<ConnectorEventName,Method> processEventAnnotations(Class<? extends ConnectorBase> clazz) {
        // A class descending from neither base gets an empty set, so any @Event on it throws.
        Set<ConnectorEventName> possibleEvents = new HashSet<ConnectorEventName>();
        if (isSubclassOf(clazz, ConnectorClient.class)) {
            possibleEvents.add(ConnectorEventName.PRE_PUT_ATTRIBUTES);
            possibleEvents.add(ConnectorEventName.POST_PUT_RESULT);
        } else if (isSubclassOf(clazz, ConnectorReceiver.class)) {
            possibleEvents.add(ConnectorEventName.ASYNC_RECEIPT_RESULT);
        }

        Map<ConnectorEventName,Method> events = new LinkedHashMap<ConnectorEventName,Method>();
        // Most derived class first; addEvent relies on this order so subclass handlers win.
        for (Class<?> current = clazz;
                current != null;
                current = current.getSuperclass()) {
            getAnnotationList(current, possibleEvents, events);
        }

        return events;
    }

    /**
     * Only the superclass chain is followed, not interfaces, and the class itself counts as a
     * match.
     */
    private static boolean isSubclassOf(Class<? extends ConnectorBase> clazz, Class<? extends ConnectorBase> superclazz) {
        for (Class<?> current = clazz;
                current != null;
                current = current.getSuperclass()) {
            if (current == superclazz) return true;
        }
        return false;
    }

    private static void getAnnotationList(Class<?> clazz, Set<ConnectorEventName> possibleEvents, Map<ConnectorEventName,Method> events) {
        // Names seen in this class only, so two methods of one class may not share a name, while a
        // subclass and its superclass may.
        Set<ConnectorEventName> set = new HashSet<>();
        for (Method method : clazz.getDeclaredMethods()) {
            Event[] annotationList = new Event[0];
            // A non-empty @Events container takes precedence over a single @Event; a method with
            // neither gets an empty list and is skipped.
            Events annotations = method.getDeclaredAnnotation(Events.class);
            if (annotations != null && annotations.value().length > 0) {
                annotationList = annotations.value();
            } else {
                Event annotation = method.getDeclaredAnnotation(Event.class);
                if (annotation != null) annotationList = new Event[] { annotation };
            }
            for (Event eventAnnotation : annotationList) {
                if (!possibleEvents.contains(eventAnnotation.name())) {
                    throw new RuntimeException(String.format("@Event(name=%s) is not possible in '%s' class.", eventAnnotation.name(), clazz.getSimpleName()));
                }
                if (set.contains(eventAnnotation.name())) {
                    throw new RuntimeException(String.format("Multiple @Event(name=%s) annotations in '%s' class.", eventAnnotation.name(), clazz.getSimpleName()));
                }
                set.add(eventAnnotation.name());
                addEvent(events, clazz, method, eventAnnotation);
            }
        }
    }

    private static void addEvent(Map<ConnectorEventName,Method> events, Class<?> clazz, Method method, Event annotation) {
        ConnectorEventName name = annotation.name();
        if (name == null) {
            throw new RuntimeException(String.format("@Event() annotation for '%s' method is missing name=.", formatMethodReference(clazz, method)));
        }
        // The name was already set by a more derived class, so this inherited method is ignored
        // without a signature check.
        if (events.containsKey(name)) {
            return;     // already have annotation
        }
        // check header
        if (!(    method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == name.getEventClass()
                    && method.getReturnType() == void.class)) {
            throw new RuntimeException(String.format("@Event(name=%s) annotation for '%s' method requires header of '%s'",
                    name.name(), formatMethodReference(clazz, method), formatMethodHeader(method, name)));
        }
        events.put(name, method);
    }

    private static String formatMethodReference(Class<?> clazz, Method method) {
        return clazz.getName() + "." + method.getName() + "()";
    }

    /**
     * Builds the expected signature for the error text, e.g. "void onPut(ConnectorResultEvent
     * event)".
     */
    private static String formatMethodHeader(Method method, ConnectorEventName name) {
        return String.format("%s %s(%s event)",
                void.class.getSimpleName(),
                method.getName(),
                name.getEventClass().getSimpleName());
    }
}
