/*
 * Supplies the fixed placeholder session returned by ISessionInfo.NULL. Every getter returns a
 * constant marker instead of real data, and the nested client and statistics objects are
 * themselves NULL placeholders.
 */
package ru.miverex.s5.common.sessions;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link ISessionInfo} NULL implementation.
 *
 *
 */
class NullSessionInfo
    implements ISessionInfo {

  @Override
  public long sessionId() {
    return -1;
  }

  @Override
  public long openTime() {
    // Open and close times both report Long.MAX_VALUE, which is later than any real timestamp.
    return Long.MAX_VALUE;
  }

  @Override
  public long closeTime() {
    return Long.MAX_VALUE;
  }

  @Override
  public long userId() {
    return Long.MIN_VALUE;
  }

  @Override
  public String login() {
    return "???";
  }

  @Override
  public IClientInfo client() {
    // Because client() and statistics() return the NULL objects, callers can chain calls such as
    // client().buildInfo() without null checks.
    return IClientInfo.NULL;
  }

  @Override
  public String inQueueName() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String outQueueName() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String remoteIp() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public int remotePort() {
    return 0;
  }

  @Override
  public ISessionStatistic statistics() {
    return ISessionStatistic.NULL;
  }

  private Object readResolve()
      throws ObjectStreamException {
    return ISessionInfo.NULL;
  }

}
