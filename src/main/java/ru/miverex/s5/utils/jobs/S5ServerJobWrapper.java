package ru.miverex.s5.utils.jobs;

import static ru.miverex.s5.common.IS5CommonResources.*;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Обертка задачи сервера {@link IS5ServerJob}: передает вызовы задаче, ошибки ее выполнения может перехватывать и
 * записывать в журнал.
 */
public class S5ServerJobWrapper
    implements IS5ServerJob {

  private final IS5ServerJob job;
  private final boolean      catchErrors;
  private final ILogger      logger;

  /**
   * Конструктор.
   *
   * @param aJob {@link IS5ServerJob} задача
   * @param aCatchErrors boolean <b>true</b> ошибки {@link #doJob()} записываются в журнал и не передаются вызывающему;
   *          <b>false</b> ошибки передаются вызывающему.
   * @param aLogger {@link ILogger} журнал
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public S5ServerJobWrapper( IS5ServerJob aJob, boolean aCatchErrors, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aJob, aLogger );
    job = aJob;
    catchErrors = aCatchErrors;
    logger = aLogger;
  }

  // ------------------------------------------------------------------------------------
  // IS5ServerJob
  //
  @Override
  public void doJob() {
    try {
      job.doJob();
    }
    catch( RuntimeException e ) {
      if( !catchErrors ) {
        throw e;
      }
      logger.error( e, "Ошибка выполнения задачи %s. Причина: %s", job, cause( e ) ); //$NON-NLS-1$
    }
  }

  @Override
  public boolean completed() {
    return job.completed();
  }

  @Override
  public void close() {
    job.close();
  }
}
