// Stand-in for kotlinx-coroutines' AbstractSharedFlowSlot (internal): the base of a collector's slot.
package flowinternal;

public abstract class SlotBase {
}
