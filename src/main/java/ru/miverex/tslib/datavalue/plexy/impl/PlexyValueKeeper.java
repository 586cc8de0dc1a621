/*
 * Writes and reads an IPlexyValue as its plexy type, a separator, then a payload chosen by the
 * type kind. Single values are written as atomic values, value lists as a collection of atomic
 * values, and option sets through StridRwUtils. Object references are turned into bytes with
 * standard Java serialization and stored as one MIME atomic value. doRead reads the type with
 * PlexyTypeKeeper first and uses its kind to pick the matching branch, so both switches must stay
 * in step with each other and with PlexyTypeKeeper.
 */
package ru.miverex.tslib.datavalue.plexy.impl;

import static ru.miverex.tslib.datavalue.plexy.impl.ITsLibResources.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.plexy.IPlexyValue;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwIOErrorRtException;
import ru.miverex.tslib.strids.rw.StridRwRtException;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;

public class PlexyValueKeeper
    extends AbstractEntityKeeper<IPlexyValue> {

  public static IEntityKeeper<IPlexyValue> KEEPER = new PlexyValueKeeper();

  private PlexyValueKeeper() {
    super( true, IPlexyValue.NULL );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IPlexyValue aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The type goes first so that doRead can pick the payload branch before it reaches the
    // payload.
    PlexyTypeKeeper.KEEPER.write( aDw, aEntity.type() );
    sw.writeSeparatorChar();
    switch( aEntity.type().kind() ) {
      case SINGLE_VALUE:
        aDw.writeAtomicValue( aEntity.singleValue() );
        break;
      case VALUE_LIST:
        StridRwUtils.writeCollection( aDw, StringUtils.EMPTY_STRING, aEntity.valueList(), AtomicValueKeeper.KEEPER );
        break;
      case SINGLE_REF:
        // Only a Serializable reference can be stored; any other object fails the whole write with
        // a StridRwRtException.
        if( aEntity.singleRef() instanceof Serializable ) {
          Serializable o = (Serializable)aEntity.singleRef();
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          try( ObjectOutputStream oos = new ObjectOutputStream( baos ) ) {
            oos.writeObject( o );
          }
          catch( IOException e ) {
            throw new StridRwIOErrorRtException( e );
          }
          // ByteBuffer.wrap shares the serialized bytes without copying them, and the result is
          // emitted as a single MIME atomic value, so the reference stays one token in the text.
          IAtomicValue mime = DvUtils.avMime( ByteBuffer.wrap( baos.toByteArray() ) );
          aDw.writeAtomicValue( mime );
        }
        else {
          throw new StridRwRtException( MSG_ERR_CANT_WRITE_NON_SERIALIZABLE_OBJ_REF );
        }
        break;
      case REF_LIST:
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try( ObjectOutputStream oos = new ObjectOutputStream( baos ) ) {
          // The whole list is serialized as one Object array, so every element must be
          // serializable; otherwise ObjectOutputStream throws an IOException, which becomes
          // StridRwIOErrorRtException.
          oos.writeObject( aEntity.refList().toArray() );
        }
        catch( IOException e ) {
          throw new StridRwIOErrorRtException( e );
        }
        IAtomicValue mime = DvUtils.avMime( ByteBuffer.wrap( baos.toByteArray() ) );
        aDw.writeAtomicValue( mime );
        break;
      case OPSET:
        StridRwUtils.writeOptionSet( aDw, StringUtils.EMPTY_STRING, aEntity.getOpset(), false );
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  @Override
  protected IPlexyValue doRead( IDvReader aDr ) {
    IPlexyType type = PlexyTypeKeeper.KEEPER.read( aDr );
    aDr.stridReader().ensureSeparatorChar();
    switch( type.kind() ) {
      case SINGLE_VALUE:
        return PlexyValueUtils.pvSingleValue( aDr.readAtomicValue() );
      case VALUE_LIST:
        // Elements are read back with the same AtomicValueKeeper used for writing, and the type
        // already read is passed on to pvValueList.
        IList<IAtomicValue> avs = StridRwUtils.readCollection( aDr, StringUtils.EMPTY_STRING, AtomicValueKeeper.KEEPER );
        return PlexyValueUtils.pvValueList( type, avs );
      case SINGLE_REF: {
        IAtomicValue av = aDr.readAtomicValue();
        StridRwRtException.checkTrue( av.atomicType() != EAtomicType.MIME, MSG_ERR_CANT_READ_NON_MIME_OBJ_REF );
        Object ref;
        try( ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream( av.asBuffer().array() ) ) ) {
          // Deserialization needs the referenced class on this side; a ClassNotFoundException is
          // reported with MSG_ERR_CANT_FIND_OBJ_REF_CLASS, and other stream failures become
          // StridRwIOErrorRtException.
          ref = ois.readObject();
        }
        catch( IOException e ) {
          throw new StridRwIOErrorRtException( e );
        }
        catch( ClassNotFoundException e ) {
          throw new StridRwRtException( e, MSG_ERR_CANT_FIND_OBJ_REF_CLASS );
        }
        return PlexyValueUtils.pvSingleRef( type, ref );
      }
      case REF_LIST: {
        IAtomicValue av = aDr.readAtomicValue();
        StridRwRtException.checkTrue( av.atomicType() != EAtomicType.MIME, MSG_ERR_CANT_READ_NON_MIME_OBJ_REF );
        Object[] refArray;
        try( ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream( av.asBuffer().array() ) ) ) {
          // The cast relies on doWrite having stored the reference list as an Object array.
          refArray = (Object[])ois.readObject();
        }
        catch( IOException e ) {
          throw new StridRwIOErrorRtException( e );
        }
        catch( ClassNotFoundException e ) {
          throw new StridRwRtException( e, MSG_ERR_CANT_FIND_OBJ_REF_CLASS );
        }
        // The array is wrapped in an ElemArrayList and passed on together with the type read
        // above.
        return PlexyValueUtils.pvRefList( type, new ElemArrayList<>( refArray ) );
      }
      case OPSET:
        // The option set is read with the same empty string argument that doWrite used when
        // writing it.
        return PlexyValueUtils.pvOpset( StridRwUtils.readOptionSet( aDr, StringUtils.EMPTY_STRING ) );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

}
