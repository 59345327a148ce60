package it.frb.admin;

/**
 * A connection definition of the administrator: its name in the list, the JDBC driver class, the
 * URL, the user, the password and the catalog.
 */
public class ConnectionDefinition {
  private final String name;
  private final String driverName;
  private final String url;
  private final String user;
  private final String password;
  private final String catalog;

  public ConnectionDefinition(String name, String driverName, String url, String user, String password, String catalog) {
    this.name = name;
    this.driverName = driverName;
    this.url = url;
    this.user = user;
    this.password = password;
    this.catalog = catalog;
  }

  public String getName() {
    return name;
  }

  public String getDriverName() {
    return driverName;
  }

  public String getURL() {
    return url;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }

  public String getCatalog() {
    return catalog;
  }

  /**
   * The lists show a definition by this name. With no equals, contains matches a definition only
   * as the same object, so an edit means a new object.
   */
  @Override
  public String toString() {
    return name;
  }
}
