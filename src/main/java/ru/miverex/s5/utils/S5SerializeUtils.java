package ru.miverex.s5.utils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Класс вспомогательных методов сериализации/десериализации
 *
 */
public class S5SerializeUtils {

        /**
         * Записывает значения в выходной поток
         *
         * @param aOut {@link OutputStream} - выходной поток
         * @param aValues byte[] - массив сериализуемых значений
         */
        public static void serializeByteArray( OutputStream aOut, byte[] aValues ) {
                // The bytes go out raw with no length prefix, so the reader must already know the
                // count to pass to deserializeByteArray.
                TsNullArgumentRtException.checkNulls( aOut, aValues );
                try {
                        aOut.write( aValues );
                }
                catch( IOException ex ) {
                        // The checked IOException is rethrown as an unchecked
                        // TsInternalErrorRtException. Every method in this class wraps errors the
                        // same way.
                        throw new TsInternalErrorRtException( ex );
                }
        }

        /**
         * Читает несколько значений из входного потока
         *
         * @param aIn {@link InputStream} - входной поток
         * @param aCount int - количество считываемых значений
         * @return byte[] - массив значений
         */
        public static byte[] deserializeByteArray( InputStream aIn, int aCount ) {
                TsNullArgumentRtException.checkNull( aIn );
                // A count of 0 gives an empty array. A negative count makes the allocation throw
                // NegativeArraySizeException.
                byte[] retValue = new byte[aCount];

                try {
                        new DataInputStream( aIn ).readFully( retValue );
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }

                return retValue;
        }

        /**
         * Записывает значения в выходной поток
         *
         * @param aOut {@link OutputStream} - выходной поток
         * @param aValues long[] - массив сериализуемых значений
         */
        public static void serializeLongArray( OutputStream aOut, long[] aValues ) {
                TsNullArgumentRtException.checkNulls( aOut, aValues );
                try {
                        for( int i = 0, n = aValues.length; i < n; i++ ) {
                                long v = aValues[i];
                                // Each value takes 8 bytes, most significant first (big-endian).
                                // write(int) keeps only the low 8 bits of its argument. Example:
                                // 0x0102030405060708 goes out as 01 02 03 04 05 06 07 08.
                                aOut.write( (byte)(v >>> 56) );
                                aOut.write( (byte)(v >>> 48) );
                                aOut.write( (byte)(v >>> 40) );
                                aOut.write( (byte)(v >>> 32) );
                                aOut.write( (byte)(v >>> 24) );
                                aOut.write( (byte)(v >>> 16) );
                                aOut.write( (byte)(v >>> 8) );
                                aOut.write( (byte)(v >>> 0) );
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }
        }

        /**
         * Читает несколько значений из входного потока
         *
         * @param aIn {@link InputStream} - входной поток
         * @param aCount int - количество считываемых значений
         * @return long[] - массив значений
         */
        public static long[] deserializeLongArray( InputStream aIn, int aCount ) {
                TsNullArgumentRtException.checkNull( aIn );
                long[] retValue = new long[aCount];

                try {
                        for( int i = 0; i < aCount; i++ ) {
                                long v = 0;
                                // Bytes are rebuilt in the same big-endian order that
                                // serializeLongArray writes them. A byte from read() is 0..255, so
                                // the top byte needs no mask.
                                v += (long)aIn.read() << 56;
                                v += (long)(aIn.read() & 0xFF) << 48;
                                v += (long)(aIn.read() & 0xFF) << 40;
                                v += (long)(aIn.read() & 0xFF) << 32;
                                // The long cast must come before any shift of 24 or more. As an
                                // int, 0x80 << 24 is negative and its sign would spread into the
                                // upper 32 bits when added to v. Shifts of 16 and below stay
                                // positive in int arithmetic.
                                v += (long)(aIn.read() & 0xFF) << 24;
                                v += (aIn.read() & 0xFF) << 16;
                                v += (aIn.read() & 0xFF) << 8;
                                v += (aIn.read() & 0xFF) << 0;
                                retValue[i] = v;
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }

                return retValue;
        }

        /**
         * Записывает значения в выходной поток
         *
         * @param aOut {@link OutputStream} - выходной поток
         * @param aValues double[] - массив сериализуемых значений
         */
        public static void serializeDoubleArray( OutputStream aOut, double[] aValues ) {
                TsNullArgumentRtException.checkNulls( aOut, aValues );
                try {
                        for( int i = 0, n = aValues.length; i < n; i++ ) {
                                // doubleToLongBits gives the IEEE 754 bit pattern, so values come
                                // back bit-exact. Example: 1.0 is 0x3FF0000000000000, written as
                                // 3F F0 00 00 00 00 00 00. Every NaN is written as the one
                                // canonical NaN pattern.
                                long v = Double.doubleToLongBits( aValues[i] );
                                aOut.write( (byte)(v >>> 56) );
                                aOut.write( (byte)(v >>> 48) );
                                aOut.write( (byte)(v >>> 40) );
                                aOut.write( (byte)(v >>> 32) );
                                aOut.write( (byte)(v >>> 24) );
                                aOut.write( (byte)(v >>> 16) );
                                aOut.write( (byte)(v >>> 8) );
                                aOut.write( (byte)(v >>> 0) );
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }
        }

        /**
         * Читает несколько значений из входного потока
         *
         * @param aIn {@link InputStream} - входной поток
         * @param aCount int - количество считываемых значений
         * @return double[] - массив значений
         */
        public static double[] deserializeDoubleArray( InputStream aIn, int aCount ) {
                TsNullArgumentRtException.checkNull( aIn );
                double[] retValue = new double[aCount];

                try {
                        for( int i = 0; i < aCount; i++ ) {
                                long v = 0;
                                v += (long)aIn.read() << 56;
                                v += (long)(aIn.read() & 0xFF) << 48;
                                v += (long)(aIn.read() & 0xFF) << 40;
                                v += (long)(aIn.read() & 0xFF) << 32;
                                v += (long)(aIn.read() & 0xFF) << 24;
                                v += (aIn.read() & 0xFF) << 16;
                                v += (aIn.read() & 0xFF) << 8;
                                v += (aIn.read() & 0xFF) << 0;
                                // The byte order matches the long reader. The rebuilt bit pattern
                                // is turned back into a double.
                                retValue[i] = Double.longBitsToDouble( v );
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }

                return retValue;
        }

        /**
         * Записывает значения в выходной поток
         *
         * @param aOut {@link OutputStream} - выходной поток
         * @param aValues String[] - массив сериализуемых значений
         */
        public static void serializeStringArray( OutputStream aOut, String[] aValues ) {
                TsNullArgumentRtException.checkNulls( aOut, aValues );
                try {
                        for( String s : aValues ) {
                                int sl = s.length();
                                // Format per string: the length as four bytes, high byte first, then
                                // each char as two bytes, high byte first. Example: "A" is written as
                                // 00 00 00 01 00 41. The length counts chars, not bytes.
                                aOut.write( (sl >>> 24) & 0xFF );
                                aOut.write( (sl >>> 16) & 0xFF );
                                aOut.write( (sl >>> 8) & 0xFF );
                                aOut.write( (sl >>> 0) & 0xFF );
                                for( int j = 0; j < sl; j++ ) {
                                        int v = s.charAt( j );
                                        aOut.write( (v >>> 8) & 0xFF );
                                        aOut.write( (v >>> 0) & 0xFF );
                                }
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }
        }

        /**
         * Читает несколько значений из входного потока
         *
         * @param aIn {@link InputStream} - входной поток
         * @param aCount int - количество считываемых значений
         * @return String[] - массив значений
         */
        public static String[] deserializeStringArray( InputStream aIn, int aCount ) {
                TsNullArgumentRtException.checkNull( aIn );
                String[] retValue = new String[aCount];

                try {
                        for( int i = 0; i < aCount; i++ ) {
                                int sl = aIn.read() << 24;
                                sl += (aIn.read() & 0xFF) << 16;
                                sl += (aIn.read() & 0xFF) << 8;
                                sl += (aIn.read() & 0xFF) << 0;
                                char[] c = new char[sl];
                                for( int j = 0; j < sl; j++ ) {
                                        int ch1 = aIn.read();
                                        int ch2 = aIn.read();
                                        // read() returns -1 at end of stream, which sets the sign
                                        // bit. OR-ing the two results is therefore negative if
                                        // either byte is missing.
                                        if( (ch1 | ch2) < 0 ) {
                                                throw new EOFException();
                                        }
                                        c[j] = (char)((ch1 << 8) + (ch2 << 0));
                                }
                                retValue[i] = new String( c );
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }

                return retValue;
        }

        /**
         * Записывает значения в выходной поток
         *
         * @param aOut {@link OutputStream} - выходной поток
         * @param aValues ByteBuffer[] - массив сериализуемых значений
         */
        public static void serializeByteBufferArray( OutputStream aOut, ByteBuffer[] aValues ) {
                TsNullArgumentRtException.checkNull( aValues );
                int count = aValues.length;
                // ObjectOutputStream writes its own stream header, so the data can be read back
                // only through ObjectInputStream, as deserializeByteBufferArray does. Closing it
                // at the end of the try also closes aOut.
                try( ObjectOutputStream oos = new ObjectOutputStream( aOut ) ) {
                        for( int i = 0; i < count; i++ ) {
                                // Only the bytes from position to limit are written. array()
                                // throws for buffers without an accessible array, such as direct
                                // or read-only ones.
                                byte[] array = aValues[i].array();
                                int vl = aValues[i].remaining();
                                // Each buffer is written as an int length followed by that many
                                // bytes. An empty buffer is written as length 0 alone.
                                oos.writeInt( vl );
                                if( vl > 0 ) {
                                        oos.write( array, aValues[i].arrayOffset() + aValues[i].position(), vl );
                                }
                        }
                        oos.flush();
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }
        }

        /**
         * Читает несколько значений из входного потока
         *
         * @param aIn {@link InputStream} - входной поток
         * @param aCount int - количество считываемых значений
         * @return ByteBuffer[] - массив значений
         */
        public static ByteBuffer[] deserializeByteBufferArray( InputStream aIn, int aCount ) {
                TsNullArgumentRtException.checkNull( aIn );
                ByteBuffer[] retValue;

                // Building the ObjectInputStream reads the header written by the serializer.
                // Closing it at the end also closes aIn.
                try( ObjectInputStream ois = new ObjectInputStream( aIn ) ) {
                        retValue = new ByteBuffer[aCount];
                        for( int i = 0; i < aCount; i++ ) {
                                int vl = ois.readInt();
                                byte[] array = new byte[vl];
                                if( vl > 0 ) {
                                        ois.readFully( array );
                                }
                                // wrap shares the array without copying it. The buffer starts at
                                // position 0 with limit vl.
                                retValue[i] = ByteBuffer.wrap( array );
                        }
                }
                catch( IOException ex ) {
                        throw new TsInternalErrorRtException( ex );
                }

                return retValue;
        }

}
