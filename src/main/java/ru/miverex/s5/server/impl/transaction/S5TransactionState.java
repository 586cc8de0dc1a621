package ru.miverex.s5.server.impl.transaction;

import java.io.Serializable;

import ru.miverex.s5.common.info.ITransactionInfo;
import ru.miverex.s5.common.info.ITransactionState;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * {@link ITransactionState} implementation for server side.
 */
class S5TransactionState
    implements ITransactionState, Serializable {

  /**
   * Keep this value unchanged while the serialized form stays compatible; a mismatch makes Java
   * deserialization of earlier instances fail with InvalidClassException.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * All fields are final and set only in the constructor.
   */
  private final long                        commitCount;
  private final long                        rollbackCount;
  private final IList<ITransactionInfo>     openInfoes;
  private final IList<ITransactionInfo>     commitedInfoes;
  private final IList<ITransactionInfo>     rollbackedInfoes;
  private final IList<ITransactionInfo>     longTimeInfoes;

  /**
   * Package constructor
   *
   * @param aCommitCount long число выполненных коммитов
   * @param aRollbackCount long число выполненных откатов
   * @param aOpenInfoes ITsLinearReferenceCollection&lt;ITransactionInfo&gt; информация о транзакциях в процессе
   *          выполнения
   * @param aCommitedInfoes ITsLinearReferenceCollection&lt;ITransactionInfo&gt; информация о транзакциях завершившихся
   *          успешным выполнением
   * @param aRollbackedInfoes ITsLinearReferenceCollection&lt;ITransactionInfo&gt; информация о транзакциях
   *          завершившихся ошибкой и откатом
   * @param aLongTimeInfoes ITsLinearReferenceCollection&lt;ITransactionInfo&gt; информация о длительныех транзакциях в
   *          процессе выполнения/завершения с нетривиальной длительностью
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5TransactionState( long aCommitCount, long aRollbackCount, ITsLinearReferenceCollection<ITransactionInfo> aOpenInfoes,
      ITsLinearReferenceCollection<ITransactionInfo> aCommitedInfoes,
      ITsLinearReferenceCollection<ITransactionInfo> aRollbackedInfoes,
      ITsLinearReferenceCollection<ITransactionInfo> aLongTimeInfoes ) {
    super();
    // Only the four collections are checked. The counts are primitives and are stored as given,
    // with no range check, so a negative count passes through.
    TsNullArgumentRtException.checkNulls( aOpenInfoes, aCommitedInfoes, aRollbackedInfoes, aLongTimeInfoes );
    commitCount = aCommitCount;
    rollbackCount = aRollbackCount;
    // Each argument is wrapped in a new ElemArrayList, so the stored field is never the caller's
    // collection object itself.
    openInfoes = new ElemArrayList<>( aOpenInfoes );
    commitedInfoes = new ElemArrayList<>( aCommitedInfoes );
    rollbackedInfoes = new ElemArrayList<>( aRollbackedInfoes );
    longTimeInfoes = new ElemArrayList<>( aLongTimeInfoes );
  }

  // ------------------------------------------------------------------------------------
  // Реализация ITransactionState
  //
  @Override
  public long commitCount() {
    return commitCount;
  }

  @Override
  public long rollbackCount() {
    return rollbackCount;
  }

  @Override
  public IList<ITransactionInfo> openInfoes() {
    // Returns the same list instance on every call; none of the four list getters makes a further
    // copy.
    return openInfoes;
  }

  @Override
  public IList<ITransactionInfo> commitedInfoes() {
    return commitedInfoes;
  }

  @Override
  public IList<ITransactionInfo> rollbackedInfoes() {
    return rollbackedInfoes;
  }

  @Override
  public IList<ITransactionInfo> longTimeInfoes() {
    return longTimeInfoes;
  }

}
