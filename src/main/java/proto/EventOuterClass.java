/*
 * Encodes and decodes one analytics event by hand with protobuf's coded streams. Event writes its
 * fields in number order and nests each extras entry and the status as length-delimited
 * sub-messages. parseFrom reads tags until the end and skips any field number it does not know.
 * StatusMessage is encoded and decoded only through Event, by its package-private methods. Enum
 * fields travel as their numbers and map back through Action.forNumber and PageName.forNumber.
 */
package proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's analytics event: action, page, string extras, an optional status and the time, in protobuf wire format
 * (fields 1 action, 2 page, 3 extras map, 4 status message, 5 time in ms).
 */
public final class EventOuterClass {
    private EventOuterClass() {
    }

    public static final class StatusMessage {
        public enum Status implements Internal.EnumLite {
            Success(0),
            Failure(1);

            private final int number;

            Status(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }
        }

        private final Status status;
        private final String message;
        private final String code;

        public StatusMessage(Status status, String message, String code) {
            this.status = status;
            // A null message or code becomes an empty string, so toByteArray always has text to
            // write and a decoded status never returns null for them.
            this.message = message == null ? "" : message;
            this.code = code == null ? "" : code;
        }

        public Status getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getCode() {
            return code;
        }

        /**
         * Writes all three fields even when message or code is empty. Event nests these bytes as
         * its field 4.
         */
        byte[] toByteArray() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeEnum(1, status.getNumber());
            out.writeString(2, message);
            out.writeString(3, code);
            out.flush();
            return bytes.toByteArray();
        }

        static StatusMessage parseFrom(CodedInputStream in) throws IOException {
            // A field absent from the bytes keeps its default here: Success, an empty message and
            // an empty code.
            Status status = Status.Success;
            String message = "";
            String code = "";
            // readTag returns 0 at the end of input. The shift tag >>> 3 drops the three wire-type
            // bits and leaves the field number; for example, tag 18 (field 2, length-delimited)
            // gives 2.
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag >>> 3) {
                    // Any enum number other than 1 decodes as Success, so an unknown status value
                    // does not fail the parse.
                    case 1: status = in.readEnum() == 1 ? Status.Failure : Status.Success; break;
                    case 2: message = in.readString(); break;
                    case 3: code = in.readString(); break;
                    default: in.skipField(tag);
                }
            }
            return new StatusMessage(status, message, code);
        }
    }

    public static final class Event {
        private final ActionOuterClass.Action action;
        private final Page.PageName page;
        private final Map<String, String> extras;
        private final StatusMessage status;
        private final long time;

        public Event(ActionOuterClass.Action action, Page.PageName page, Map<String, String> extras,
                     StatusMessage status, long time) {
            this.action = action;
            this.page = page;
            // Copies the extras into an insertion-ordered map and wraps it read-only, so later
            // changes to the caller's map do not reach the event. Entries are encoded in the
            // caller's iteration order, and null extras become an empty map.
            this.extras = extras == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(extras));
            this.status = status;
            this.time = time;
        }

        public ActionOuterClass.Action getAction() {
            return action;
        }

        public Page.PageName getPage() {
            return page;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public StatusMessage getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        /**
         * Writes action and page only when they are non-null. Each extras entry becomes its own
         * field-3 sub-message with key as field 1 and value as field 2, the protobuf map layout.
         * Status goes in as field 4 when set, and time is always written, even when it is 0.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                if (action != null) out.writeEnum(1, action.getNumber());
                if (page != null) out.writeEnum(2, page.getNumber());
                for (Map.Entry<String, String> e : extras.entrySet()) {
                    ByteArrayOutputStream entry = new ByteArrayOutputStream();
                    CodedOutputStream entryOut = CodedOutputStream.newInstance(entry);
                    entryOut.writeString(1, e.getKey());
                    // A null value is written as an empty string, so it reads back as "" rather
                    // than null.
                    entryOut.writeString(2, e.getValue() == null ? "" : e.getValue());
                    entryOut.flush();
                    out.writeByteArray(3, entry.toByteArray());
                }
                if (status != null) out.writeByteArray(4, status.toByteArray());
                out.writeInt64(5, time);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Writing to an in-memory stream is turned into an unchecked exception, so callers
                // of toByteArray need not handle IOException.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Throws IOException on malformed bytes. If repeated field-3 entries share a key, the last
         * one wins, because each is put into the map in order.
         */
        public static Event parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            ActionOuterClass.Action action = null;
            Page.PageName page = null;
            Map<String, String> extras = new LinkedHashMap<>();
            StatusMessage status = null;
            long time = 0;
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag >>> 3) {
                    // An action number with no constant gives null, so the event decodes with no
                    // action instead of failing.
                    case 1: action = ActionOuterClass.Action.forNumber(in.readEnum()); break;
                    case 2: page = Page.PageName.forNumber(in.readEnum()); break;
                    case 3: {
                        // Each map entry is its own length-delimited sub-message read with a fresh
                        // stream. A key or value missing from the entry stays an empty string.
                        CodedInputStream entry = CodedInputStream.newInstance(in.readByteArray());
                        String key = "";
                        String value = "";
                        for (int t = entry.readTag(); t != 0; t = entry.readTag()) {
                            if ((t >>> 3) == 1) key = entry.readString();
                            else if ((t >>> 3) == 2) value = entry.readString();
                            else entry.skipField(t);
                        }
                        extras.put(key, value);
                        break;
                    }
                    case 4: status = StatusMessage.parseFrom(CodedInputStream.newInstance(in.readByteArray())); break;
                    // Time stays 0 when the field is absent.
                    case 5: time = in.readInt64(); break;
                    default: in.skipField(tag);
                }
            }
            return new Event(action, page, extras, status, time);
        }
    }
}
