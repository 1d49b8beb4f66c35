/*
 * Wraps an int value by passing it straight to the FieldIterator constructor.
 */
package app.proto;

import app.proto.reader.FieldIterator;

public final class ProtoEnumB extends FieldIterator {
   public ProtoEnumB(int value) {
      super(value);
   }
}
