/*
 * Wraps a value to be acted on once: consume returns the content on its first call and null on
 * every later call.
 */
package ui.binding;

import app.proxy.TextHelpers;

public final class Event<T> {

    public final T content;
    public boolean handled = false;


    @Override
    public java.lang.String toString() {
        StringBuilder stringBuilder = TextHelpers.startBuilder("Event{content=");
        stringBuilder.append(this.content);
        stringBuilder.append(", hasBeenHandled=");
        stringBuilder.append(this.handled);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }


    public final T consume() {
        if (this.handled) {
            // A null result also means already used, so null content cannot be told apart from a
            // repeat call.
            return null;
        }
        this.handled = true;
        return this.content;
    }


    public Event(T content) {
        this.content = content;
    }

}
