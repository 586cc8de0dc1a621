package ru.miverex.s5.server.impl.platform;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;

/**
 * Сведения о платформе, на которой работает сервер.
 */
public final class S5ServerPlatformUtils {

  private static final long MB = 1024 * 1024;

  private S5ServerPlatformUtils() {
    // nop
  }

  /**
   * Возвращает текстовое описание использования памяти кучи.
   *
   * @return String описание, не null
   */
  public static String printHeapMemoryUsage() {
    return printMemoryUsage( ManagementFactory.getMemoryMXBean().getHeapMemoryUsage() );
  }

  /**
   * Возвращает текстовое описание использования памяти вне кучи.
   *
   * @return String описание, не null
   */
  public static String printNonHeapMemoryUsage() {
    return printMemoryUsage( ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage() );
  }

  /**
   * Возвращает текстовое описание операционной системы.
   *
   * @return String описание, не null
   */
  public static String printOperatingSystemDetails() {
    OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
    return String.format( "%s %s (%s), processors = %d, load average = %.2f", //$NON-NLS-1$
        os.getName(), os.getVersion(), os.getArch(), Integer.valueOf( os.getAvailableProcessors() ),
        Double.valueOf( os.getSystemLoadAverage() ) );
  }

  private static String printMemoryUsage( MemoryUsage aUsage ) {
    // max = -1, если предел не задан
    return String.format( "init = %d MB, used = %d MB, committed = %d MB, max = %d MB", //$NON-NLS-1$
        Long.valueOf( aUsage.getInit() / MB ), Long.valueOf( aUsage.getUsed() / MB ),
        Long.valueOf( aUsage.getCommitted() / MB ), Long.valueOf( aUsage.getMax() < 0 ? -1 : aUsage.getMax() / MB ) );
  }
}
