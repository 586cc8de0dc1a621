package ru.miverex.s5.server.services.histdata.sequences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Serialization and deserialization helper for continuous storage of serializable data
 *
 *
 */
class S5ByteBufferArrayS11n {

  private static final int INITIAL_BLOCK_SIZE = 512;

  /**
   * Simple binary serializer with double buffer.
   *
   * @param aValues {@link ByteBuffer} [] - ByteBuffer data
   * @return {@link Byte}[] - array of binary data
   */
  static byte[] serialize( ByteBuffer[] aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    // The layout is the buffer count, then each buffer's length and bytes. For example, buffers of
    // 3 and 0 bytes give ints 2 and 3, three bytes, then 0. deserialize reads back in the same
    // order.
    int size = aValues.length;
    try( ByteArrayOutputStream baos = new ByteArrayOutputStream( INITIAL_BLOCK_SIZE ) ) {
      try( ObjectOutputStream oos = new ObjectOutputStream( baos ) ) {
        oos.writeInt( size );
        for( int i = 0; i < size; i++ ) {
          // Only the bytes from position to limit are written. A null element, or a buffer without
          // an accessible array, fails here.
          byte[] bytes = aValues[i].array();
          int bSize = aValues[i].remaining();
          oos.writeInt( bSize );
          if( bSize > 0 ) {
            oos.write( bytes, aValues[i].arrayOffset() + aValues[i].position(), bSize );
          }
        }
        // This moves block data still held in the object stream into baos before its bytes are
        // copied.
        oos.flush();
        return baos.toByteArray();
      }
    }
    catch( IOException ex ) {
      throw new TsInternalErrorRtException( ex );
    }
  }

  /**
   * Simple binary deserializer with double buffer.
   *
   * @param aValues byte [] - array of binary data
   * @return {@link ByteBuffer} [] - array of binary data
   */
  static ByteBuffer[] deserialize( byte[] aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    try( ByteArrayInputStream bais = new ByteArrayInputStream( aValues ) ) {
      try( ObjectInputStream ois = new ObjectInputStream( bais ) ) {
        int size = ois.readInt();
        ByteBuffer[] rezult = new ByteBuffer[size];
        for( int i = 0; i < size; i++ ) {
          int bSize = ois.readInt();
          // A negative length fails here with an unchecked exception that the IOException handler
          // does not catch.
          byte[] bytes = new byte[bSize];
          if( bSize > 0 ) {
            // read() may return fewer bytes than requested across block-data boundaries
            ois.readFully( bytes );
          }
          // Each result wraps a fresh array, with position zero and limit equal to its length.
          ByteBuffer buffer = ByteBuffer.wrap( bytes );
          rezult[i] = buffer;
        }
        return rezult;
      }
    }
    catch( IOException ex ) {
      throw new TsInternalErrorRtException( ex );
    }
  }
}
