/*
 * Collects edit steps and writes them as opcodes into the BinaryWriter owned by the TableWriter.
 * remove merges removals at one index into a run. flushRun emits that run as a RunOpcode, or as a
 * MoveOpcode from pendingStart and pendingEnd when no run index is set. flush emits the pending
 * values and the pending count, and flushRun and deleteLast call it first so that queued items
 * come before the next opcode. Each opcode's int arguments are written right after push, at ints
 * index intsSize minus the top BuilderState's intCount.
 */
package unnamed;

import java.util.ArrayList;

public final class EditWriter {

    public final ContentSink sink;
    public TableWriter writer;
    public final CursorState seekState;
    public boolean enabled;

    /**
     * Offset already reached by emitted seeks; seek only moves it forward.
     */
    public int position;


    /**
     * Values emitted together as one ArrayOpcode argument array on flush; deleteLast drops the
     * newest one instead of counting a deletion.
     */
    public final ArrayList pendingValues;

    /**
     * Index of the removal run being merged, or -1 when flushRun should emit a move instead.
     */
    public int runIndex;
    public int runLength;
    public int pendingStart, pendingEnd;

    /**
     * Deletions counted while no values were pending, emitted as one SizeOpcode argument.
     */
    public int pendingCount;

    public boolean dirty;

    public EditWriter(ContentSink sink, TableWriter table) {
        this.sink = sink;
        this.writer = table;
        this.seekState = new CursorState(1, false);
        this.enabled = true;
        this.pendingValues = new ArrayList();
        this.runIndex = -1;
        this.pendingStart = -1;
        this.pendingEnd = -1;

        this.pendingCount = 0;
        this.dirty = false;
    }

    public final void flush() {
        int cnt = this.pendingCount;
        if (cnt > 0) {
            TableWriter tw = this.writer;
            BinaryWriter w = tw.ops;
            w.push(SizeOpcode.INSTANCE);
            int[] elems = w.ints;
            BuilderState top = w.states[w.stateCount - 1];
            int absBase = top.intCount;
            int slot = w.intsSize;
            elems[slot - absBase] = cnt;
            this.pendingCount = 0;
        }
        if (!this.pendingValues.isEmpty()) {
            TableWriter tw = this.writer;
            ArrayList list = this.pendingValues;
            int sz = list.size();
            // Copies the values into an array because the list is cleared once the opcode holds
            // them.
            Object[] arr = new Object[sz];
            for (int i = 0; i < sz; i++) {
                arr[i] = list.get(i);
            }

            tw.getClass();
            if (sz != 0) {
                BinaryWriter w = tw.ops;
                w.push(ArrayOpcode.INSTANCE);

                OperationArgs.setObject(w, 0, arr);
            }

            this.pendingValues.clear();
        }
    }

    public final void flushRun() {
        int runLen = this.runLength;
        if (runLen > 0) {
            int runIdx = this.runIndex;
            if (runIdx >= 0) {
                // Flushing first puts queued values and counts ahead of the run.
                this.flush();
                TableWriter tw = this.writer;
                BinaryWriter w = tw.ops;
                w.push(RunOpcode.INSTANCE);
                BuilderState top = w.states[w.stateCount - 1];
                int base = top.intCount;
                int slot = w.intsSize;
                int idx = slot - base;
                int[] elems = w.ints;
                // RunOpcode takes two ints: the run index, then its length.
                elems[idx] = runIdx;
                elems[idx + 1] = runLen;
                this.runIndex = -1;
            } else {
                int toIdx = this.pendingEnd;
                int fromIdx = this.pendingStart;
                this.flush();
                TableWriter tw = this.writer;
                BinaryWriter w = tw.ops;
                w.push(MoveOpcode.INSTANCE);
                BuilderState top = w.states[w.stateCount - 1];
                int base = top.intCount;
                int slot = w.intsSize;
                int idx = slot - base;
                int[] elems = w.ints;
                // MoveOpcode arguments are laid out as start, end, length.
                elems[idx + 1] = toIdx;
                elems[idx] = fromIdx;
                elems[idx + 2] = runLen;
                this.pendingStart = -1;
                this.pendingEnd = -1;
            }


            // A zero length makes later flushRun calls do nothing until remove starts a new run.
            this.runLength = 0;
        }
    }

    public final void seek(boolean toEnd) {
        SeekBounds bounds = this.sink.seekBounds;
        int targetPos;
        if (toEnd) {
            targetPos = bounds.end;
        } else {
            targetPos = bounds.start;
        }

        // Example: position 4 and target 10 push a SeekOpcode with 6 and set position to 10; a
        // zero delta emits nothing.
        int delta = targetPos - this.position;
        if (delta < 0) {
            RuntimeErrors.fail("Tried to seek backward");
        }
        if (delta > 0) {
            TableWriter tw = this.writer;
            BinaryWriter w = tw.ops;
            w.push(SeekOpcode.INSTANCE);
            BuilderState top = w.states[w.stateCount - 1];
            int base = top.intCount;
            int slot = w.intsSize;
            w.ints[slot - base] = delta;
            this.position = targetPos;
        }
    }

    public final void remove(int index, int count) {
        boolean validIndex;
        if (count <= 0) {
            return;
        } else {
            if (index >= 0) {
                validIndex = true;
            } else {
                validIndex = false;
            }

            if (!validIndex) {
                RuntimeErrors.fail("Invalid remove index " + index);
            }

            // Repeated removals at the same index merge: remove(5,2) then remove(5,3) give one run
            // of 5 at index 5, while a different index flushes the old run first.
            if (this.runIndex == index) {
                this.runLength += count;
            } else {
                this.flushRun();
                this.runIndex = index;
                this.runLength = count;
            }

        }
    }

    public final void deleteLast() {
        // Emitting the open run first keeps it ordered before this deletion.
        this.flushRun();
        // A pending value is dropped from the list rather than emitted; otherwise the deletion is
        // counted for flush.
        if (!this.pendingValues.isEmpty()) {
            ArrayList list = this.pendingValues;
            list.remove(list.size() - 1);
        } else {
            ++this.pendingCount;
        }

    }
}
