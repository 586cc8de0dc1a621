/*
 * Declares an entity editor that gathers a name, sequence infos, a query interval, a reader, a
 * callback and a time delta, and produces an IS5SequenceQuery from them.
 */
package ru.miverex.s5.server.impl.sequences.reader;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

public interface IS5SequenceQueryEditor<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    extends IEntityEditor<IS5SequenceQuery> {

  void setName( String aName );

  void setInfoes( IList<I> infoes );

  void setInterval( IQueryInterval interval );

  void setReader( IS5SequenceReader<I, E, S, V> reader );

  /**
   * The callback carries the same I, E, S and V parameters as the reader, so it receives the
   * sequence type that reader produces.
   */
  void setCallback( IS5SequenceQueryCallback<I, E, S, V> callback );

  void setTimeDelta( long timeDelta );

}
