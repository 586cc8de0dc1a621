/*
 * Declares a closeable writer for sequences of one typed family. write takes a caller-supplied JPA
 * EntityManager, the sequence infos and the sequences, and returns an IS5SequenceWriteStat. union
 * and validation take an IOptionSet, and each returns its own statistics type.
 */
package ru.miverex.s5.server.impl.sequences.writer;

import javax.persistence.EntityManager;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.ITemporal;

public interface IS5SequenceWriter<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    extends ICloseable {

  IS5SequenceWriteStat write( EntityManager em, IList<I> infos, IList<S> sequences );

  IS5SequenceUnionStat union( IOptionSet options );

  IS5SequenceValidationStat validation( IOptionSet options );

}
