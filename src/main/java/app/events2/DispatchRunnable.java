/*
 * Defers one dispatch: run calls EventDispatcher.dispatch with a null first argument, plus the
 * sink and dispatcher captured at construction.
 */
package app.events2;

import app.bus.EventBus;

import app.sink.EventSink;

public final class DispatchRunnable implements Runnable {
    public final EventSink eventSink;
    public final EventDispatcher dispatcher;

    public DispatchRunnable(EventBus eventsBus, EventSink eventSink, EventDispatcher dispatcher) {
        this.eventSink = eventSink;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        EventDispatcher.dispatch(null, eventSink, dispatcher);
    }
}
