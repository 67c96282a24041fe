package media.decoder;

import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

/** Queues timed input buffers and hands decoded output out through a fixed pool of output buffers. */
@Deprecated
public abstract class BaseDecoder implements SubtitleDecoder {

  /**
   * The pools are fixed. dequeueInputBuffer returns null once all 10 input buffers are out, and dequeueOutputBuffer returns null
   * while both output buffers are held.
   */
  private static final int NUM_INPUT_BUFFERS = 10;
  private static final int NUM_OUTPUT_BUFFERS = 2;

  public final ArrayDeque<BaseDecoder.InputBuffer> availableInputBuffers;
  public final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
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
  public final SubtitleInputBuffer dequeueInputBuffer() {
    // Only one input buffer may be out at a time. It must go back through queueInputBuffer before dequeueInputBuffer is called
    // again.
    Assertions.checkState(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    BaseDecoder.InputBuffer inputBuffer = availableInputBuffers.pollFirst();
    currentInputBuffer = inputBuffer;
    return inputBuffer;
  }

  @Override
  public final void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
    // queueInputBuffer accepts only the buffer most recently handed out by dequeueInputBuffer.
    Assertions.checkArgument(inputBuffer == currentInputBuffer);
    BaseDecoder.InputBuffer bufferToQueue = (BaseDecoder.InputBuffer) inputBuffer;
    if (bufferToQueue.isDecodeOnly()) {
      // Buffers carrying flag Integer.MIN_VALUE go straight back to the pool.
      bufferToQueue.clear();
      availableInputBuffers.add(bufferToQueue);
    } else {
      // Sequence numbers keep buffers with equal timeUs in the order they were queued.
      bufferToQueue.sequenceNumber = nextSequence++;
      queuedInputBuffers.add(bufferToQueue);
    }
    currentInputBuffer = null;
  }

  @Override
  public SubtitleOutputBuffer dequeueOutputBuffer() {
    // Checked before any input is taken, so no queued input is consumed while no output buffer is
    // free.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    while (!queuedInputBuffers.isEmpty()) {
      BaseDecoder.InputBuffer nextBuffer = queuedInputBuffers.peek();
      int ignored = Util.SDK_INT;
      // Buffers whose timeUs is later than outputStartTimeUs stay queued for a later call. The earliest
      // one stops the loop.
      if (nextBuffer.timeUs > outputStartTimeUs) {
        break;
      }
      BaseDecoder.InputBuffer inputBuffer = queuedInputBuffers.poll();
      if (inputBuffer.isEndOfStream()) {
        // Flag 4 is passed on to an output buffer without decoding.
        SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.addFlag(4);
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
        return outputBuffer;
      }

      decode(inputBuffer);

      if (hasOutput()) {
        StaticSubtitle subtitle = createSubtitle();
        SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.setContent(
            inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
        return outputBuffer;
      }

      // Input that produced no output is recycled, and the loop moves on to the next queued
      // buffer.
      inputBuffer.clear();
      availableInputBuffers.add(inputBuffer);
    }
    return null;
  }

  @Override
  public final void setPositionUs(long startTimeUs) {
    this.outputStartTimeUs = startTimeUs;
  }

  @Override
  public void flush() {
    // Returns queued and pending input buffers to the pool. Output buffers already handed out are
    // not reclaimed; they come back through OutputBuffer.release.
    nextSequence = 0;
    outputStartTimeUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      BaseDecoder.InputBuffer inputBuffer = queuedInputBuffers.poll();
      int ignored = Util.SDK_INT;
      inputBuffer.clear();
      availableInputBuffers.add(inputBuffer);
    }
    if (currentInputBuffer != null) {
      currentInputBuffer.clear();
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

  public static final class InputBuffer extends SubtitleInputBuffer implements Comparable<BaseDecoder.InputBuffer> {

    public long sequenceNumber;

    @Override
    public int compareTo(BaseDecoder.InputBuffer other) {
      // Buffers with flag 4 sort after all others regardless of timeUs. The rest are ordered by timeUs, then
      // by sequence number.
      if (this.isEndOfStream() != other.isEndOfStream()) {
        return this.isEndOfStream() ? 1 : -1;
      }
      long delta = this.timeUs - other.timeUs;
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

  public static final class OutputBuffer extends SubtitleOutputBuffer {

    public DecoderHolder owner;

    @Override
    public final void release() {
      BaseDecoder decoder = owner.decoder;
      // Clears the flags and subtitle, then puts this buffer back in its decoder's pool. Call it once for each
      // buffer that dequeueOutputBuffer returns.
      clear();
      decoder.availableOutputBuffers.add(this);
    }
  }
}
