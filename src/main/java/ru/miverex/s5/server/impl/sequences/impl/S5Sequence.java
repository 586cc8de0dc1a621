/*
 * Keeps a time-ordered list of blocks and an interval, and serves values in two ways. get()
 * filters the blocks by the requested bounds. A cursor (cursorBlock, cursorIndex) is placed by
 * setCurrTime and advanced by hasNext and nextValue up to the interval end. set, edit, uniteBlocks
 * and clear build a new block list under the write lock and install it through setBlocks, which
 * always resets the cursor to the interval start. createBlocks cuts the new blocks and the
 * subclass factory builds them; split and merged blocks depend on the S5SequenceBlock methods
 * createBlock and replace.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import ru.miverex.s5.common.sequences.*;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.*;

/**
 * Последовательность значений: упорядоченные по времени непересекающиеся блоки и интервал, в котором значения
 * последовательности видны через {@link #get(IQueryInterval)} и курсор.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 */
public abstract class S5Sequence<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    implements ISequenceEdit<I, E, V>, Serializable {

  private static final long serialVersionUID = 157157L;

  private E                             info;
  private IQueryInterval                interval;
  /**
   * Ordered by time and taken to be disjoint; get, edit and the cursor all rely on this order. The
   * editing methods replace the whole list through setBlocks.
   */
  private IListEdit<ISequenceBlock<V>>  blocks = new ElemArrayList<>();
  /**
   * Cursor position as a block index plus a value index inside it; cursorBlock equal to
   * blocks.size() means the cursor is past the last block.
   */
  private int                           cursorBlock;
  private int                           cursorIndex;
  /**
   * Transient, so it is null after deserialization and lock() creates a new one; a deserialized
   * copy therefore no longer shares the lock given to its constructor.
   */
  private transient S5Lockable          lock;
  /**
   * Transient and filled lazily by factory().
   */
  private transient ISequenceFactory<I, E, V> factory;

  /**
   * Конструктор.
   *
   * @param aInfo E описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link List} блоки, упорядоченные по времени
   * @param aLock {@link S5Lockable} блокировка изменений последовательности
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5Sequence( E aInfo, IQueryInterval aInterval, List<ISequenceBlock<V>> aBlocks, S5Lockable aLock ) {
    // The private constructor checks info, interval and lock for null before any block is added;
    // the cursor starts at the interval start.
    this( aInfo, aInterval, aLock );
    blocks.addAll( aBlocks );
    setCurrTime( interval.startTime() );
  }

  /**
   * Конструктор.
   *
   * @param aInfo E описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link IList} блоки, упорядоченные по времени
   * @param aLock {@link S5Lockable} блокировка изменений последовательности
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5Sequence( E aInfo, IQueryInterval aInterval, IList<ISequenceBlock<V>> aBlocks, S5Lockable aLock ) {
    this( aInfo, aInterval, aLock );
    blocks.addAll( aBlocks );
    setCurrTime( interval.startTime() );
  }

  /**
   * Конструктор копирования (блоки не копируются).
   *
   * @param aSource {@link ISequence} исходная последовательность
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected S5Sequence( ISequence<I, E, V> aSource ) {
    // Gets a fresh lock of its own but keeps references to the source's block objects.
    this( (E)aSource.info(), aSource.interval(), new S5Lockable() );
    for( int index = 0, n = aSource.blockCount(); index < n; index++ ) {
      blocks.add( aSource.block( index ) );
    }
    setCurrTime( interval.startTime() );
  }

  private S5Sequence( E aInfo, IQueryInterval aInterval, S5Lockable aLock ) {
    TsNullArgumentRtException.checkNulls( aInfo, aInterval, aLock );
    info = aInfo;
    interval = aInterval;
    lock = aLock;
  }

  // ------------------------------------------------------------------------------------
  // ISequence
  //
  @Override
  public final I info() {
    return info;
  }

  @Override
  public final IQueryInterval interval() {
    return interval;
  }

  @Override
  public final int blockCount() {
    return blocks.size();
  }

  @Override
  public final ISequenceBlock<V> block( int aIndex ) {
    return blocks.get( aIndex );
  }

  @Override
  public final ITimedList<V> get( IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    TimedList<V> retValue = new TimedList<>();
    for( ISequenceBlock<V> block : blocks ) {
      // Only the requested bounds limit the result, not this sequence's interval. Because the
      // blocks are ordered and disjoint, appending them block by block keeps the list sorted.
      addValues( retValue, block, aInterval.startTime(), aInterval.endTime() );
    }
    return retValue;
  }

  @Override
  public final void setCurrTime( long aTime ) {
    // Times before the interval start are raised to it. If no block has a value at or after that
    // time, the cursor stays at blocks.size() and hasNext returns false.
    long time = Math.max( aTime, interval.startTime() );
    cursorBlock = blocks.size();
    cursorIndex = 0;
    for( int index = 0, n = blocks.size(); index < n; index++ ) {
      int valueIndex = blocks.get( index ).firstByTime( time );
      if( valueIndex >= 0 ) {
        cursorBlock = index;
        cursorIndex = valueIndex;
        return;
      }
    }
  }

  @Override
  public final boolean hasNext() {
    // Steps over exhausted blocks, including empty ones, so that nextValue never has to change
    // blocks itself.
    while( cursorBlock < blocks.size() && cursorIndex >= blocks.get( cursorBlock ).size() ) {
      cursorBlock++;
      cursorIndex = 0;
    }
    // Values after the interval end stay hidden even though the blocks still hold them.
    return cursorBlock < blocks.size() && blocks.get( cursorBlock ).timestamp( cursorIndex ) <= interval.endTime();
  }

  @Override
  public final V nextValue() {
    if( !hasNext() ) {
      throw new TsIllegalStateRtException( "%s. Нет следующего значения", this ); //$NON-NLS-1$
    }
    // The post-increment may leave cursorIndex equal to the block size; the next hasNext call then
    // moves the cursor to the following block.
    return blocks.get( cursorBlock ).getValue( cursorIndex++ );
  }

  // ------------------------------------------------------------------------------------
  // ISequenceEdit
  //
  @Override
  public final void setInterval( IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    interval = aInterval;
    setCurrTime( interval.startTime() );
  }

  @Override
  public final boolean editable( ISequence<I, E, V> aSequence ) {
    TsNullArgumentRtException.checkNull( aSequence );
    // Only the info ids are compared; Objects.equals lets two null ids match.
    return Objects.equals( info.id(), aSequence.info().id() );
  }

  @Override
  public final void set( ITimedList<V> aTimedList ) {
    TsNullArgumentRtException.checkNull( aTimedList );
    S5Lockable.tryLockWrite( lock() );
    try {
      // All blocks are rebuilt from the list, but the interval is kept, so values outside it stay
      // invisible to the cursor.
      setBlocks( createBlocks( aTimedList ) );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * {@inheritDoc}
   * <p>
   * Значения на интервале исходной последовательности заменяются ее значениями. Блоки этой последовательности,
   * пересекающие интервал, заменяются новыми и добавляются в aChangedBlocks.
   */
  @Override
  public final boolean edit( ISequence<I, E, V> aSourceSequence, IListEdit<ISequenceBlock<V>> aChangedBlocks ) {
    TsNullArgumentRtException.checkNulls( aSourceSequence, aChangedBlocks );
    // For another id the method returns false without taking the lock or touching aChangedBlocks.
    if( !editable( aSourceSequence ) ) {
      return false;
    }
    IQueryInterval si = aSourceSequence.interval();
    long st = si.startTime();
    long et = si.endTime();
    S5Lockable.tryLockWrite( lock() );
    try {
      IListEdit<ISequenceBlock<V>> newBlocks = new ElemArrayList<>( blocks.size() + 2 );
      int index = 0;
      int count = blocks.size();
      for( ; index < count && blocks.get( index ).endTime() < st; index++ ) {
        newBlocks.add( blocks.get( index ) );
      }
      ISequenceBlock<V> tail = null;
      // Each block that overlaps [st, et] is reported in aChangedBlocks and dropped, while its
      // values outside the range survive as part blocks. Example: with blocks A 0..99, B 100..199,
      // C 200..299 and a source range 150..250, A is kept, B's head 100..149 is cut off, B and C
      // are reported, and C's values after 250 become the tail.
      for( ; index < count && blocks.get( index ).startTime() <= et; index++ ) {
        ISequenceBlock<V> block = blocks.get( index );
        aChangedBlocks.add( block );
        if( block.startTime() < st ) {
          newBlocks.add( part( block, 0, block.firstByTime( st ) ) );
        }
        if( block.endTime() > et ) {
          // Because the blocks are ordered and disjoint, only the last overlapping block can end
          // after et, so one tail is enough. A block that spans both ends yields both a head and a
          // tail.
          tail = part( block, block.lastByTime( et ) + 1, block.size() );
        }
      }
      // The source values replace everything in [st, et] and are placed between the head parts and
      // the tail to keep time order.
      newBlocks.addAll( createBlocks( aSourceSequence.get( si ) ) );
      if( tail != null ) {
        newBlocks.add( tail );
      }
      for( ; index < count; index++ ) {
        newBlocks.add( blocks.get( index ) );
      }
      // The interval keeps its type and only widens to cover the source interval.
      interval = new QueryInterval( interval.type(), Math.min( interval.startTime(), st ),
          Math.max( interval.endTime(), et ) );
      setBlocks( newBlocks );
      return true;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * {@inheritDoc}
   * <p>
   * Соседние блоки объединяются, пока количество значений (для синхронных: ячеек с учетом пропусков) не превышает
   * {@link ISequenceInfo#blockSizeMax()}; блок более чем вдвое больше максимума разбивается. Первые блоки группы
   * принимают новое содержимое (сохраняя идентификаторы), остальные возвращаются как удаленные.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public final IList<ISequenceBlockEdit<I, E, V>> uniteBlocks() {
    IListEdit<ISequenceBlockEdit<I, E, V>> removed = new ElemArrayList<>();
    S5Lockable.tryLockWrite( lock() );
    try {
      int max = info.blockSizeMax();
      IListEdit<ISequenceBlock<V>> newBlocks = new ElemArrayList<>( blocks.size() );
      for( int index = 0, count = blocks.size(); index < count; ) {
        ISequenceBlock<V> first = blocks.get( index );
        int next = index + 1;
        int size = first.size();
        // A group grows while its value count stays within max and, for sync data, while the span
        // from the group start to the candidate block's end, counted in syncDataDelta steps, stays
        // below max. Example, async with max 100 and block sizes 30, 40, 50: the first two are
        // grouped (70), because adding 50 would give 120.
        while( next < count && size + blocks.get( next ).size() <= max && (!info.isSync()
            || (blocks.get( next ).endTime() - first.startTime()) / info.syncDataDelta() < max) ) {
          size += blocks.get( next++ ).size();
        }
        // A lone block is kept as it is unless it holds more than twice max; with max 100, a block
        // of 250 values is cut again.
        if( next - index == 1 && size <= 2 * max ) {
          newBlocks.add( first );
          index = next;
          continue;
        }
        TimedList<V> values = new TimedList<>();
        for( int i = index; i < next; i++ ) {
          addValues( values, blocks.get( i ), Long.MIN_VALUE, Long.MAX_VALUE );
        }
        IList<ISequenceBlock<V>> created = createBlocks( values );
        // Old and new blocks are paired by position. When the classes match, the old block takes
        // the new content through replace and stays in the list. Unpaired or mismatched old blocks
        // are returned as removed. In the 30 + 40 example, one created block of 70 goes into the
        // first old block and the second old block is returned.
        for( int i = 0, n = Math.max( created.size(), next - index ); i < n; i++ ) {
          ISequenceBlock<V> old = (index + i < next ? blocks.get( index + i ) : null);
          ISequenceBlock<V> block = (i < created.size() ? created.get( i ) : null);
          if( old != null && block != null && old.getClass() == block.getClass() ) {
            ((S5SequenceBlock<I, E, V, ?, ?>)old).replace( (S5SequenceBlock<I, E, V, ?, ?>)block );
            block = old;
            old = null;
          }
          if( block != null ) {
            newBlocks.add( block );
          }
          if( old != null ) {
            removed.add( (ISequenceBlockEdit<I, E, V>)old );
          }
        }
        index = next;
      }
      setBlocks( newBlocks );
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public final void clear() {
    S5Lockable.tryLockWrite( lock() );
    try {
      // Only the blocks are dropped; the interval stays the same.
      setBlocks( new ElemArrayList<>() );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public String toString() {
    return String.format( "%s[%s, %s, blocks = %d]", getClass().getSimpleName(), info, interval, //$NON-NLS-1$
        Integer.valueOf( blocks.size() ) );
  }

  // ------------------------------------------------------------------------------------
  // Для наследников
  //
  /**
   * Заменяет описание последовательности.
   *
   * @param aInfo E новое описание
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected final void setInfo( E aInfo ) {
    info = TsNullArgumentRtException.checkNull( aInfo );
  }

  /**
   * Возвращает фабрику последовательностей.
   *
   * @return {@link ISequenceFactory} фабрика
   */
  protected abstract ISequenceFactory<I, E, V> doGetFactory();

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private ISequenceFactory<I, E, V> factory() {
    if( factory == null ) {
      // Runs on first use and again after deserialization, because the field is transient.
      factory = doGetFactory();
    }
    return factory;
  }

  private S5Lockable lock() {
    if( lock == null ) {
      lock = new S5Lockable();
    }
    return lock;
  }

  private void setBlocks( IListEdit<ISequenceBlock<V>> aBlocks ) {
    blocks = aBlocks;
    // Any new block list makes the cursor indices meaningless, so the cursor is reset.
    setCurrTime( interval.startTime() );
  }

  /**
   * Разбивает значения на блоки не более {@link ISequenceInfo#blockSizeMax()} значений (ячеек для синхронных). Равные
   * метки времени асинхронных значений не разделяются между блоками.
   */
  private IListEdit<ISequenceBlock<V>> createBlocks( IList<V> aValues ) {
    IListEdit<ISequenceBlock<V>> retValue = new ElemArrayList<>();
    int max = info.blockSizeMax();
    for( int from = 0, count = aValues.size(); from < count; ) {
      // to starts at from + 1, so every block takes at least one value and the loop always
      // advances; an empty list yields no blocks.
      int to = from + 1;
      if( info.isSync() ) {
        // A sync block covers max steps of syncDataDelta from the aligned time of its first value.
        // Example: with delta 1000, max 100 and an aligned start of 5000, values before 105 000 go
        // into this block.
        long limit = S5SequenceSyncBlock.alignByDDT( info, aValues.get( from ).timestamp() )
            + max * info.syncDataDelta();
        while( to < count && aValues.get( to ).timestamp() < limit ) {
          to++;
        }
      }
      else {
        // An async block takes up to max values and is extended while the next timestamp equals
        // the previous one, so it can exceed max. Example: with max 3 and timestamps 1, 2, 3, 3,
        // 4, the blocks are 1, 2, 3, 3 and then 4.
        to = Math.min( from + max, count );
        while( to < count && aValues.get( to ).timestamp() == aValues.get( to - 1 ).timestamp() ) {
          to++;
        }
      }
      IListEdit<V> part = new ElemArrayList<>( to - from );
      for( int index = from; index < to; index++ ) {
        part.add( aValues.get( index ) );
      }
      retValue.add( info.isSync() ? factory().createSyncBlock( info, part ) : factory().createAsyncBlock( info, part ) );
      from = to;
    }
    return retValue;
  }

  @SuppressWarnings( "unchecked" )
  private ISequenceBlock<V> part( ISequenceBlock<V> aBlock, int aFrom, int aTo ) {
    // The block must be an S5SequenceBlock, or the cast throws ClassCastException. The calls in
    // edit use the bounds as [aFrom, aTo).
    return ((S5SequenceBlock<I, E, V, ?, ?>)aBlock).createBlock( info, aFrom, aTo );
  }

  private static <V extends ITemporal<?>> void addValues( IListEdit<V> aTarget, ISequenceBlock<V> aBlock,
      long aStartTime, long aEndTime ) {
    int first = aBlock.firstByTime( aStartTime );
    int last = aBlock.lastByTime( aEndTime );
    // first is -1 when no value is at or after aStartTime, and the first >= 0 condition then adds
    // nothing; a last below first also adds nothing. Example: timestamps 10, 20, 30 with bounds
    // 15..25 give first 1 and last 1, so only the value at 20 is added.
    for( int index = Math.max( first, 0 ); first >= 0 && index <= last; index++ ) {
      aTarget.add( aBlock.getValue( index ) );
    }
  }
}
