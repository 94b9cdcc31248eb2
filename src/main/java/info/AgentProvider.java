/*
 * Interface for anything that can report a user-agent string.
 */
package info;

public interface AgentProvider {
  String getUserAgent();
}
