/*
 * Immutable, serializable copy of transaction information, taken field by field from any
 * ITransactionInfo when constructed, so later status or time changes on a live S5Transaction do
 * not show in it. S5TransactionSingleton builds one for each open transaction when it reports, and
 * one for each completed transaction kept in its history lists.
 */
package ru.miverex.s5.server.impl.transaction;

import java.io.Serializable;

import ru.miverex.s5.common.info.ITransactionInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Снимок {@link ITransactionInfo}, передаваемый клиентам.
 */
class S5TransactionInfo
    implements ITransactionInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  private final String             session;
  private final String             key;
  private final String             className;
  private final String             methodName;
  private final String             methodArgs;
  private final ETransactionStatus status;
  private final long               openTime;
  private final long               statusTime;
  private final long               closeTime;
  private final String             description;

  /**
   * Конструктор копии.
   *
   * @param aSource {@link ITransactionInfo} исходная информация
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5TransactionInfo( ITransactionInfo aSource ) {
    // Only the source itself must be non-null; null field values such as the description of an
    // S5Transaction are copied as they are.
    TsNullArgumentRtException.checkNull( aSource );
    session = aSource.session();
    key = aSource.key();
    className = aSource.className();
    methodName = aSource.methodName();
    methodArgs = aSource.methodArgs();
    status = aSource.status();
    openTime = aSource.openTime();
    statusTime = aSource.statusTime();
    closeTime = aSource.closeTime();
    description = aSource.description();
  }

  // ------------------------------------------------------------------------------------
  // ITransactionInfo
  //
  @Override
  public String session() {
    return session;
  }

  @Override
  public String key() {
    return key;
  }

  @Override
  public String className() {
    return className;
  }

  @Override
  public String methodName() {
    return methodName;
  }

  @Override
  public String methodArgs() {
    return methodArgs;
  }

  @Override
  public ETransactionStatus status() {
    return status;
  }

  @Override
  public long openTime() {
    return openTime;
  }

  @Override
  public long statusTime() {
    return statusTime;
  }

  @Override
  public long closeTime() {
    return closeTime;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String toString() {
    // Example: key k1, session admin, class a.B, method run and status ACTIVE give "k1 [admin]
    // a.B.run: ACTIVE"; methodArgs, times and description are left out.
    return String.format( "%s [%s] %s.%s: %s", key, session, className, methodName, status ); //$NON-NLS-1$
  }
}
