package ru.miverex.s5.sysaddons.server.services.reports.impl;

/**
 * An auxiliary class for counting query data.
 */
class S5ReportValueCounter {

  /**
   * Running total of counted query data, read back through current().
   */
  private volatile int counter;

  void add( int aCount ) {
    counter += aCount;
  }

  int current() {
    return counter;
  }

}
