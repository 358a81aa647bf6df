/*
 * Combines both roles, so one object can be collected from and emitted into.
 */
package app.flow;

public interface ChannelFlow extends Flow, FlowCollector {
}
