/*
 * Serializes NeloEvent objects to bytes and back for a Nelo2Tape using Java object streams.
 * toStream writes one event via a new ObjectOutputStream into the caller's buffer, and from
 * restores one via a new ObjectInputStream. Because each record carries its own stream header,
 * deserialize must open a fresh input stream for every byte array it receives.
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

public class NeloEventStreamConverter implements Nelo2Tape.Converter {
   final FileHandler handler;

   public NeloEventStreamConverter(FileHandler handler) {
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
      // The ObjectInputStream constructor consumes the header right away, so empty or damaged
      // input throws IOException at this point, outside the try, and propagates.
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
      // A fresh header is written onto the buffer on every call, ahead of the event.
      ObjectOutputStream objectStream = new ObjectOutputStream(stream);

      try {
         objectStream.writeObject(event);
      } catch (Exception e) {
         Log.w("[NELO2]", "[FileHandler] toStream Exception : " + e.getMessage());
      }

   }
}
