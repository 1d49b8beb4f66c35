/*
 * Wraps an int value by passing it straight to the FieldIterator constructor.
 */
package app.proto;

import app.proto.reader.FieldIterator;

public final class ProtoEnumA extends FieldIterator {
   public ProtoEnumA(int value) {
      super(value);
   }
}
