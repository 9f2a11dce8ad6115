package encoder.proto;

import java.io.IOException;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * 委托 ProtobufEncoder.Builder 内置静态编码逻辑的编码器
 */
public final class ProtobufConfigEncoder implements ObjectEncoder {
  // 单例实例
  public static final ProtobufConfigEncoder INSTANCE = new ProtobufConfigEncoder();

  public ProtobufConfigEncoder() {}

  @Override
  public final void encode(Object value,Object context) {
    try {
      // Same as the builder's default fallback encoder (its private lambda$static$0): no encoder
      // for the value's type, so it throws EncodingException.
      fallbackEncode(value,(ObjectEncoderContext) context);
      // Reached only if the delegate returns normally; the resulting NullPointerException is
      // rethrown through sneakyThrow like any other failure.
      throw null;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Does what ProtobufEncoder.Builder's private DEFAULT_FALLBACK_ENCODER lambda does.
  private static void fallbackEncode(Object o, ObjectEncoderContext ctx) throws IOException {
    throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
  }

  // 不声明受检异常，原样抛出捕获到的异常
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }}
