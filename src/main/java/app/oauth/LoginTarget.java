package app.oauth;

/** Who a login check reports to; LoginActivityHolder is the one kind. */
public interface LoginTarget {
}
