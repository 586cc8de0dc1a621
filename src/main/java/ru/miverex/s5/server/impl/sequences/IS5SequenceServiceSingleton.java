package ru.miverex.s5.server.impl.sequences;

import java.util.List;

import javax.ejb.Local;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceReader;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.server.services.links.IS5LinkInterceptor;
import ru.miverex.s5.server.services.objs.IS5ObjectInterceptor;
import ru.miverex.s5.server.services.sysdescr.IS5ClassInterceptor;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Local EJB interface, reachable only from the same application. It also extends the reader and
 * the class, object and link interceptors, so one singleton serves sequence reads and also
 * receives those entity events.
 */
@Local
public interface IS5SequenceServiceSingleton<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
	extends //
	IS5ServiceSingleton, //
	IS5SequenceReader<I, E, S, V>, //
	IS5ClassInterceptor, //
	IS5ObjectInterceptor, //
	IS5LinkInterceptor {

	// ------------------------------------------------------------------------------------
	// SEQUENCE INFO
	//

	public IList<I> listInfoes();

	/**
	 * Looks up an info by owner id paired with info id; getInfo uses the same key pair.
	 */
	public I findInfo( long aOwnerId, String aInfoId );

	public I getInfo( long aOwnerId, String aInfoId );

	// ------------------------------------------------------------------------------------
	// WRITER
	//

	public void setBlockMaxSize( IList<IUgwi> aInfoUgwis, int aSize );

	/**
	 * The infoes and sequences lists are passed side by side; the async variant below also takes a
	 * transaction listener.
	 */
	public void writeSequences( IList<I> aInfoes, IList<S> aSequences );

	public void writeAsyncSequences( IList<I> aInfoes, IList<S> aSequences, IS5SequenceTransactionListener aListener );

	// ------------------------------------------------------------------------------------
	// QUERY
	//

	public void execSequenceQuery( IS5SequenceQuery aQuery );

	/**
	 * Counterpart of execSequenceQuery, given the same query object.
	 */
	public void closeSequenceQuery( IS5SequenceQuery aQuery );

	// ------------------------------------------------------------------------------------
	// SEQUENCES
	//

	/**
	 * Дает статистику работы с БД
	 *
	 * @return IStringMap&lt;IS5DbmsStatistics&gt; карта статистик
	 */
	public IStringMap<IS5DbmsStatistics> dbmsStatistics();

	/**
	 * Loads sizes of sequence blocks
	 * 
	 * @param aInfo I - sequence info
	 * @param aQueryInterval IQueryInterval - interval
	 * @param aOffset int - block offset
	 * @param aLimit int - block limit
	 * @return List&lt;Integer&gt; - sizes
	 */
	List<Integer> loadBlockSizes( I aInfo, IQueryInterval aQueryInterval, int aOffset, int aLimit );

	/**
	 * Loads sequence blocks
	 * 
	 * @param aInfo I - sequence info
	 * @param aQueryInterval IQueryInterval - interval
	 * @param aOffset int - block offset
	 * @param aLimit int - block limit
	 * @return List&lt;ISequenceBlock&lt;V&gt;&gt; - blocks
	 */
	List<ISequenceBlock<V>> loadBlocks( I aInfo, IQueryInterval aQueryInterval, int aOffset, int aLimit );

	/**
	 * Takes a writer id as a string, plus options, and returns union statistics.
	 */
	IS5SequenceUnionStat union( String aWriterId, IOptionSet aOptions );

	/**
	 * Takes a mode as a string, plus options, and returns validation statistics.
	 */
	IS5SequenceValidationStat validation( String aMode, IOptionSet aOptions );

}
