package media.decoder;

import H3.i_2;
import H3.k_2;
import H3.l_2;

import U3.Q_2;
import U3.a_2;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

/** Queues timed input buffers and hands decoded output out through a fixed pool of output buffers. */
@Deprecated
public abstract class BaseDecoder implements i_2 {

  /**
   * The pools are fixed. c returns null once all 10 input buffers are out, and b returns null
   * while both output buffers are held.
   */
  private static final int NUM_INPUT_BUFFERS = 10;
  private static final int NUM_OUTPUT_BUFFERS = 2;

  public final ArrayDeque<BaseDecoder.InputBuffer> availableInputBuffers;
  public final ArrayDeque<l_2> availableOutputBuffers;
  public final PriorityQueue<BaseDecoder.InputBuffer> queuedInputBuffers;

  public long nextSequence;
  public long outputStartTimeUs;

  public BaseDecoder.InputBuffer currentInputBuffer;

  public BaseDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < NUM_INPUT_BUFFERS; i++) {
      availableInputBuffers.add(new BaseDecoder.InputBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < NUM_OUTPUT_BUFFERS; i++) {
      DecoderHolder holder = new DecoderHolder(this);

      BaseDecoder.OutputBuffer buffer = new BaseDecoder.OutputBuffer();
      buffer.owner = holder;
      availableOutputBuffers.add(buffer);
    }
    queuedInputBuffers = new PriorityQueue<>();
  }

  @Override
  public final Object c() {
    // Only one input buffer may be out at a time. It must go back through d before c is called
    // again.
    a_2.d(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    BaseDecoder.InputBuffer inputBuffer = availableInputBuffers.pollFirst();
    currentInputBuffer = inputBuffer;
    return inputBuffer;
  }

  @Override
  public final void d(k_2 inputBuffer) {
    // d accepts only the buffer most recently handed out by c.
    a_2.b(inputBuffer == currentInputBuffer);
    BaseDecoder.InputBuffer bufferToQueue = (BaseDecoder.InputBuffer) inputBuffer;
    if (bufferToQueue.i(Integer.MIN_VALUE)) {
      // Buffers carrying flag Integer.MIN_VALUE go straight back to the pool.
      bufferToQueue.j();
      availableInputBuffers.add(bufferToQueue);
    } else {
      // Sequence numbers keep buffers with equal e in the order they were queued.
      bufferToQueue.sequenceNumber = nextSequence++;
      queuedInputBuffers.add(bufferToQueue);
    }
    currentInputBuffer = null;
  }

  @Override
  public l_2 b() {
    // Checked before any input is taken, so no queued input is consumed while no output buffer is
    // free.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    while (!queuedInputBuffers.isEmpty()) {
      BaseDecoder.InputBuffer nextBuffer = queuedInputBuffers.peek();
      int ignored = Q_2.a;
      // Buffers whose e is later than outputStartTimeUs stay queued for a later call. The earliest
      // one stops the loop.
      if (nextBuffer.e > outputStartTimeUs) {
        break;
      }
      BaseDecoder.InputBuffer inputBuffer = queuedInputBuffers.poll();
      if (inputBuffer.i(4)) {
        // Flag 4 is passed on to an output buffer without decoding.
        l_2 outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.h(4);
        inputBuffer.j();
        availableInputBuffers.add(inputBuffer);
        return outputBuffer;
      }

      decode(inputBuffer);

      if (hasOutput()) {
        StaticSubtitle subtitle = createSubtitle();
        l_2 outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.k(
            inputBuffer.e, subtitle, Long.MAX_VALUE);
        inputBuffer.j();
        availableInputBuffers.add(inputBuffer);
        return outputBuffer;
      }

      // Input that produced no output is recycled, and the loop moves on to the next queued
      // buffer.
      inputBuffer.j();
      availableInputBuffers.add(inputBuffer);
    }
    return null;
  }

  @Override
  public final void a(long startTimeUs) {
    this.outputStartTimeUs = startTimeUs;
  }

  @Override
  public void flush() {
    // Returns queued and pending input buffers to the pool. Output buffers already handed out are
    // not reclaimed; they come back through OutputBuffer.j.
    nextSequence = 0;
    outputStartTimeUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      BaseDecoder.InputBuffer inputBuffer = queuedInputBuffers.poll();
      int ignored = Q_2.a;
      inputBuffer.j();
      availableInputBuffers.add(inputBuffer);
    }
    if (currentInputBuffer != null) {
      currentInputBuffer.j();
      availableInputBuffers.add(currentInputBuffer);
      currentInputBuffer = null;
    }
  }

  @Override
  public void release() {
    // Do nothing.
  }

  /** Returns whether output is available after {@link #decode}. */
  public abstract boolean hasOutput();

  /** Decodes the given input buffer. */
  public abstract void decode(BaseDecoder.InputBuffer inputBuffer);

  /**
   * Creates the output of the last {@link #decode} call.
   *
   * <p>Called when {@link #hasOutput()} returns true.
   */
  public abstract StaticSubtitle createSubtitle();

  public static final class InputBuffer extends k_2 implements Comparable<BaseDecoder.InputBuffer> {

    public long sequenceNumber;

    @Override
    public int compareTo(BaseDecoder.InputBuffer other) {
      // Buffers with flag 4 sort after all others regardless of e. The rest are ordered by e, then
      // by sequence number.
      if (this.i(4) != other.i(4)) {
        return this.i(4) ? 1 : -1;
      }
      long delta = this.e - other.e;
      if (delta == 0) {
        delta = this.sequenceNumber - other.sequenceNumber;
        if (delta == 0) {
          return 0;
        }
      }
      // Returns only the sign, since a long difference cannot be returned as an int directly.
      return delta > 0 ? 1 : -1;
    }
  }

  public static final class OutputBuffer extends l_2 {

    public DecoderHolder owner;

    @Override
    public final void j() {
      BaseDecoder decoder = owner.decoder;
      // Clears a and c, then puts this buffer back in its decoder's pool. Call it once for each
      // buffer that b returns.
      a = 0;
      c = null;
      decoder.availableOutputBuffers.add(this);
    }
  }
}
