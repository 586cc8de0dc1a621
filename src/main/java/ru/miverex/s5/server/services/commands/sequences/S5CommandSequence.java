package ru.miverex.s5.server.services.commands.sequences;

import java.util.List;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequence;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceEdit;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5Sequence;
import ru.miverex.s5.server.services.commands.S5Command;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Реализация интерфейса последовательностей данных.
 * <p>
 * В классе осуществляется хранение описателей - метаданных {@link ICommandSequenceInfo} и множества блоков с данными.
 */
public class S5CommandSequence
    extends S5Sequence<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command>
    implements ICommandSequenceEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Создаёт пустой экземпляр объекта.
   *
   * @param aInfo - объект описания последовательности.
   * @param aInterval - интервал последовательности.
   */
  public S5CommandSequence( S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval ) {
    this( aInfo, aInterval, IList.EMPTY, new S5Lockable() );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo - объект описания последовательности.
   * @param aInterval - интервал последовательности.
   * @param aBlocks - список блоков значений.
   */
  public S5CommandSequence( S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Command>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo - объект описания последовательности.
   * @param aInterval - интервал последовательности.
   * @param aBlocks - список блоков значений.
   */
  public S5CommandSequence( S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Command>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo - объект описания последовательности.
   * @param aInterval - интервал последовательности.
   * @param aBlocks - список блоков значений.
   * @param aLock - объект, контролирующий блокировку.
   */
  public S5CommandSequence( S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Command>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo - объект описания последовательности.
   * @param aInterval - интервал последовательности.
   * @param aBlocks - список блоков значений.
   * @param aLock - объект, контролирующий блокировку.
   */
  public S5CommandSequence( S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Command>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  /**
   * Создаёт экземпляр объекта по исходной последовательности.
   *
   * @param aSource {@link ICommandSequence} - исходная последовательность
   */
  public S5CommandSequence( ICommandSequence aSource ) {
    super( TsNullArgumentRtException.checkNull( aSource ) );
  }

  @Override
  protected ISequenceFactory<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> doGetFactory() {
    return S5CommandSequencesUtils.createFactory();
  }

}
