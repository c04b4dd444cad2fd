package com.mirevo.web;

/**
 * The {@code WebOSService} API interface defines methods to access the
 * services through the remoting procedure call.
 *
 * <p>Each service invocation record on the server side will be associated with a session object,
 * which can be used to keep any data during the processing of the current service invocation.
 */
public interface WebOSService extends FileService {

  /**
   * Interface fields are implicitly public static final. HELPL holds the prefix length, 6.
   */
  static final String HELP = "/help/";
  static final int HELPL = HELP.length();

  /**
   * Creates a session for a user with the user information.
   *
   * @param user the user associated with the session.
   * @return the unique session ID for this session.
   */
  String login(UserInfo user);

  /**
   * Terminates the specified session.
   *
   * @param sessionID the session to be terminated.
   */
  void logout(String sessionID);

  /**
   * Returns the file path of the specified path.
   *
   * @param path the resource path.
   * @return the real path of the specified file.
   */
  String getRealPath(String path);

  /**
   * Processes a user action like Info Panel Query, View Data, etc. As each action contains
   * both the information from the user interface and necessary information to process the
   * action, each action is like a coherent request from the client.
   *
   * @param action the user action.
   * @param actionParam contains necessary information to process the user action.
   * @return an action result containing all the information the client
   * needs to update the relevant part for the user action.
   */
  ActionResult doAction(String action, ActionParameter actionParam);
}
