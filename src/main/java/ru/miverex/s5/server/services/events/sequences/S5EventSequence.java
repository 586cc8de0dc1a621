/*
 * Editable sequence of S5Event values, described by an event sequence info entity over a query
 * interval and built on S5Sequence. Constructors that take no lock create a new S5Lockable, so
 * that sequence shares its lock with no other. Passing a lock lets several sequences share one.
 * The base class gets its factory from S5EventSequencesUtils.createFactory through doGetFactory.
 */
package ru.miverex.s5.server.services.events.sequences;

import java.util.List;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.IEventSequence;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceEdit;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5Sequence;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

public class S5EventSequence
    extends S5Sequence<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
    implements IEventSequenceEdit {

  private static final long serialVersionUID = 157157L;

  public S5EventSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval ) {
    // With no blocks given, the sequence starts from IList.EMPTY over the interval.
    this( aInfo, aInterval, IList.EMPTY, new S5Lockable() );
  }

  /**
   * Overloads accept blocks either as a java.util.List or as the library's IList.
   */
  public S5EventSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Event>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  public S5EventSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Event>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  public S5EventSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Event>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  public S5EventSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Event>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  public S5EventSequence( IEventSequence aSource ) {
    // A null source is rejected before the base constructor builds from it.
    super( TsNullArgumentRtException.checkNull( aSource ) );
  }

  @Override
  protected ISequenceFactory<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> doGetFactory() {
    return S5EventSequencesUtils.createFactory();
  }

}
