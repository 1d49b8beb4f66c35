/*
 * Abstract base that declares protobuf-style read, skip and presence methods for subclasses, plus
 * concrete helpers that use container in one of two ways. As a Lazy collection, index is the next
 * position, offset is the last returned position (-1 when there is none) and limit is the modCount
 * the iterator expects. As a ByteBuffer, offset is the base position and limit bounds the relative
 * index. Calling a helper written for the other container type throws ClassCastException.
 */
package app.proto.reader;

import androidx.datastore.preferences.protobuf.z;

import font.ContextFormatter;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class FieldIterator {
    public Object container;
    public int index;
    public int limit;
    public int offset;

    public abstract int getFieldNumber();

    public abstract androidx.datastore.preferences.protobuf.g_2 getMessageSchema();

    public abstract boolean hasPresence(int i);

    public abstract boolean isAtEnd();

    public abstract boolean isPacked();

    public abstract double readDouble() throws z;

    public abstract int readEnum();

    public abstract int readFixed32() throws z;

    public abstract long readFixed64() throws z;

    public abstract float readFloat() throws z;

    public abstract int readInt32();

    public abstract long readInt64();

    public abstract long readLongField();

    public abstract int readSFixed32() throws z;

    public abstract long readSFixed64() throws z;

    public abstract int readSInt32();

    public abstract long readSInt64();

    public abstract String readString();

    public abstract String readStringRequireUtf8();

    public abstract int readTag(int i) throws z;

    public abstract int readUInt32();

    public abstract int readUInt64();

    public abstract void setPresence(int i);

    public abstract void skipField(int i) throws z;

    // Variant 2 starts with offset 100 and no limit; the others make sure the shared formatter exists.
    public FieldIterator(int i) {
        switch (i) {
            case 2:
                this.offset = 100;
                this.limit = Integer.MAX_VALUE;
                return;
            default:
                if (ContextFormatter.instance == null) {
                    ContextFormatter.instance = new ContextFormatter();
                }
                return;
        }
    }

    /**
     * Leaves container null and all int fields at 0.
     */
    public FieldIterator() {
    }

    public boolean hasNext() {
        return this.index < ((Lazy) this.container).size;
    }

    /**
     * The modCount check comes first, then the requirement that an element was returned. Resetting
     * offset to -1 makes a second remove without next fail. Syncing limit to the new modCount
     * stops this iterator's own removal from tripping checkForComodification.
     */
    public void remove() {
        checkForComodification();
        if (this.offset == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.".toString());
        }
        Lazy lazy = (Lazy) this.container;
        lazy.ensureMutable();
        lazy.removeAt(this.offset);
        this.offset = -1;
        this.limit = lazy.modCount;
    }

    public int readShortAt(int i) {
        // Indices at or beyond limit return 0 without reading. With offset 100 and limit 10, i = 4
        // reads the short at 104, while i = 10 returns 0. Negative indices are not rejected here.
        if (i < this.limit) {
            return ((ByteBuffer) this.container).getShort(this.offset + i);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((Lazy) this.container).modCount != this.limit) {
            throw new ConcurrentModificationException();
        }
    }

    public void skipUnsetEntries() {
        // Skips entries whose tag is negative and stops at the first non-negative tag or at size.
        // With tags [-1, -1, 5] and index 0, index ends at 2.
        while (this.index < ((Lazy) this.container).size && ((Lazy) this.container).tags[this.index] < 0) {
            this.index++;
        }
    }
}
