/*
 * Turns NeloEvent objects into bytes and back with Java serialization for a Nelo2Tape. toStream
 * writes one event through a new ObjectOutputStream onto the supplied buffer, and from reads one
 * back through a new ObjectInputStream. Every record therefore starts with its own serialization
 * header, which is why deserialize opens a fresh input stream per byte array.
 */
package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.FileHandler;
import com.nhncorp.nelo2.android.NeloEvent;
import com.nhncorp.nelo2.android.tape.Nelo2Tape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NeloEventConverter implements Nelo2Tape.Converter {
   final FileHandler handler;

   public NeloEventConverter(FileHandler handler) {
      this.handler = handler;
   }

   @Override
   public Object from(byte[] bytes) throws IOException {
      return this.deserialize(bytes);
   }

   @Override
   public void toStream(Object object, ByteArrayOutputStream stream) throws IOException {
      this.serialize((NeloEvent)object, stream);
   }

   public NeloEvent deserialize(byte[] bytes) throws IOException {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      // Constructing the ObjectInputStream reads the header immediately, so an empty or corrupt
      // array throws IOException here, outside the try below, and reaches the caller.
      ObjectInputStream objectStream = new ObjectInputStream(byteStream);

      NeloEvent event;
      try {
         event = (NeloEvent)objectStream.readObject();
      } catch (Exception e) {
         Log.w("[NELO2]", "[FileHandler] from Exception : " + e.getMessage());
         event = null;
      }

      return event;
   }

   public void serialize(NeloEvent event, ByteArrayOutputStream stream) throws IOException {
      // Each call writes a new stream header onto the buffer before the object.
      ObjectOutputStream objectStream = new ObjectOutputStream(stream);

      try {
         objectStream.writeObject(event);
      } catch (Exception e) {
         Log.w("[NELO2]", "[FileHandler] toStream Exception : " + e.getMessage());
      }

   }
}
