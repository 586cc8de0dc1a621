/*
 * Persists one block of an object's command history as a JPA entity, with command timestamps and
 * the commands themselves held in two parallel arrays inside a blob entity that the block owns.
 * create checks that the list is non-empty and in time order, then fills both arrays, and getValue
 * later reads a command back by its position. The base block class calls back into doCreateBlock,
 * doCreateBlob and doTimestampIndex to build blocks from arrays, to read a blob from a ResultSet
 * row and to index the block by time. The unique index on infoId and startTime allows one block
 * per sequence start time.
 */
package ru.miverex.s5.server.services.commands.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlock;
import ru.miverex.s5.server.services.commands.S5Command;
import ru.miverex.s5.utils.indexes.ILongKey;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Блок истории команд объекта.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5CommandBlockEntity
    extends S5SequenceAsyncBlock<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command, S5Command[], S5CommandBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Создает блок команд.
   *
   * @param aInfo {@link S5CommandSequenceInfoEntity} описание последовательности
   * @param aValues {@link IList} непустой список команд, упорядоченный по времени
   * @return {@link S5CommandBlockEntity} блок
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException список пуст или нарушен порядок команд
   */
  static S5CommandBlockEntity create( S5CommandSequenceInfoEntity aInfo, IList<S5Command> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    // An empty list is rejected before first() and last() are read, so every block holds at least
    // one command.
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    int count = aValues.size();
    long[] timestamps = new long[count];
    S5Command[] values = new S5Command[count];
    // prev starts as the first element, so on the first pass checkValuesOrder compares the first
    // command with itself; after that each command is checked against the one just before it and
    // against the list's first and last commands.
    S5Command prev = aValues.first();
    for( int index = 0; index < count; index++ ) {
      S5Command next = aValues.get( index );
      checkValuesOrder( aInfo, aValues.first(), aValues.last(), prev, next );
      // Index i of timestamps and of values always describes the same command, which getValue and
      // the timestamp index rely on.
      timestamps[index] = next.timestamp();
      values[index] = next;
      prev = next;
    }
    return new S5CommandBlockEntity( aInfo, new S5CommandBlobEntity( timestamps, values ) );
  }

  /**
   * Конструктор для JPA.
   */
  protected S5CommandBlockEntity() {
  }

  S5CommandBlockEntity( S5CommandSequenceInfoEntity aInfo, S5CommandBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  S5CommandBlockEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public S5Command getValue( int aIndex ) {
    return values()[aIndex];
  }

  @Override
  protected ISequenceBlockEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> doCreateBlock(
      S5CommandSequenceInfoEntity aInfo, long[] aTimestamps, S5Command[] aValues ) {
    return new S5CommandBlockEntity( aInfo, new S5CommandBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5CommandBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5CommandBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    // With aRestore true the index is rebuilt through restoreLongElemIndex over the arrays already
    // loaded; otherwise createLongElemIndex builds it fresh, both keyed by timestamps() with
    // values() as elements.
    if( aRestore ) {
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), values(), false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), values() );
  }
}
