/*
 * Converts a String array to a byte array and back. serialize writes the element count, then each
 * string as its UTF-8 byte length followed by those bytes, all through an ObjectOutputStream, so
 * the result starts with that stream's header. deserialize reads the same layout in the same
 * order. Any IOException becomes a TsInternalErrorRtException. For example, {"ab", ""} is written
 * as 2, then 2 with 'a','b', then 0 with no bytes.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

class S5StringArrayS11n {

  static byte[] serialize( String[] aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    int size = aValues.length;
    try( ByteArrayOutputStream baos = new ByteArrayOutputStream( INITIAL_BLOCK_SIZE );
        ObjectOutputStream oos = new ObjectOutputStream( baos ); ) {
      oos.writeInt( size );
      for( int index = 0; index < size; index++ ) {
        String value = aValues[index];
        // A null element throws NullPointerException here, so callers must pass arrays without
        // nulls.
        byte[] bytes = value.getBytes( DEFAULT_CHARSET );
        int bytesCount = bytes.length;
        oos.writeInt( bytesCount );
        if( bytesCount > 0 ) {
          oos.write( bytes );
        }
      }
      // ObjectOutputStream buffers block data, so it must be flushed before toByteArray, because
      // the streams close only after the return value is taken.
      oos.flush();
      return baos.toByteArray();
    }
    catch( IOException ex ) {
      throw new TsInternalErrorRtException( ex );
    }
  }

  static String[] deserialize( byte[] aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    try( ByteArrayInputStream bais = new ByteArrayInputStream( aValues );
        ObjectInputStream ois = new ObjectInputStream( bais ); ) {
      int size = ois.readInt();

      String[] values = new String[size];
      for( int index = 0; index < size; index++ ) {
        int bytesCount = ois.readInt();
        byte[] bytes = new byte[bytesCount];
        // Zero-length strings are written with no bytes, so nothing is read for them and the empty
        // array decodes to "".
        if( bytesCount > 0 ) {
          ois.readFully( bytes );
        }
        String value = new String( bytes, DEFAULT_CHARSET );
        values[index] = value;
      }
      return values;
    }
    catch( IOException ex ) {
      throw new TsInternalErrorRtException( ex );
    }
  }

  private static final int    INITIAL_BLOCK_SIZE = 512;
  /**
   * getBytes(String) and new String(byte[], String) can throw UnsupportedEncodingException, an
   * IOException, which the catch blocks wrap.
   */
  private static final String DEFAULT_CHARSET    = "UTF-8"; //$NON-NLS-1$
}
