package ru.miverex.s5.server;

import ru.miverex.s5.utils.S5ManifestUtils;
import ru.miverex.tslib.utils.version.DefaultTsVersion;
import ru.miverex.tslib.utils.version.ITsVersion;

/**
 * Константы сервиса.<p>
 *
 * На данный момент: версия {@link DefaultTsVersion}, с использованием времени сборки в качестве параметра time.
 *
 * Хардкодед таймауты и пр. - см. коды
 */
public interface IS5ServerHardConstants {

  /**
   * Версия сервиса. По умолчанию: {@link DefaultTsVersion}
   */
  public static final ITsVersion version = new DefaultTsVersion( 7, 23, S5ManifestUtils.getBuildTime() );

  /**
   * Таймаут (мсек) по умолчанию, после которого "замороженная" сессия удаляется.
   */
  static final long STATEFULL_SERVICE_TIMEOUT_DEFAULT = 15 * 60L * 1000L;

  /**
   * Таймаут (мсек) по умолчанию, после которого "зависшая" сессия удаляется.
   */
  static final long STATEFULL_SESSION_TIMEOUT_DEFAULT = 15 * 60L * 1000L;

  /**
   * Startup overload timeout (ms).
   */
  static final long STARTUP_OVERLOAD_TIMEOUT = 5 * 60 * 1000L;

  /**
   * Таймаут (мсек) по умолчанию, после которого принимается решение о том, что сервер не отвечает.<br>
   * Рекомендуемое значение > {@link #CHECK_ACCESS_TIMEOUT_DEFAULT}.
   *
   * @see #CHECK_ACCESS_TIMEOUT_DEFAULT
   */
  static final long ACCESS_TIMEOUT_DEFAULT = 10 * 1000;

  /**
   * Интервал таймаута по умолчанию для определения доступности ресурсов.<br>
   * Данный таймаут используется для определения того о том, что ресурс в данный момент используется (доступен) <br>
   * Рекомендуемое значение < {@link #ACCESS_TIMEOUT_DEFAULT}.
   *
   * @see #ACCESS_TIMEOUT_DEFAULT
   */
  static final long CHECK_ACCESS_TIMEOUT_DEFAULT = 100;

  /**
   * Default timeout to remove JMS message after his unable lifetime (ms).
   */
  public static final long JMS_MESSAGE_TIME_TO_ALIVE = 60000;

  /**
   * Default transaction timeout (ms) for server job timers.
   */
  public static final long SERVER_JOB_TIMER_TRANSACTION_TIMEOUT_DEFAULT = 120 * 60 * 1000L;

  /**
   * Default wait timeout for server execution jobs.
   */
  public static final long DEFAULT_JOB_TIMEOUT = 100;

  /**
   * Default wait timeout for server current data execution job.
   */
  public static final long CURRDATA_JOB_TIMEOUT = 100;

  /**
   * Default wait timeout for server user process execution jobs.
   */
  public static final long USER_JOB_TIMEOUT = 1000;

  /**
   * Default Managed executor service JNDI name.
   */
  public static final String DEFAULT_MANAGED_EXECUTOR_SERVICE_JNDI = "java:jboss/ee/concurrency/executor/default";

  /**
   * Managed UserTransaction access name.
   */
  public static final String USER_TRANSACTION_JNDI = "java:jboss/UserTransaction";

  /**
   * Arjuna rollback exception name.
   */
  public static final String ARJUNA_ROLLBACK_EXCEPTION = "com.arjuna.ats.jta.exceptions.RollbackException";

  /**
   * Maximum length of a strid.
   */
  public static final int STRID_LENGTH_MAX = 255;
}
