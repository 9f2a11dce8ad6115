package encoder.proto;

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
  public final void encode(Object conc,Object contector) {
    try {
      // Hands the value and context to the builder's own static encoding lambda, so output matches
      // the library's built-in protobuf encoding.
      ProtobufEncoder.Builder._lambda$static$0(conc,(ObjectEncoderContext) contector);
      // Reached only if the delegate returns normally; the resulting NullPointerException is
      // rethrown through sneakyThrow like any other failure.
      throw null;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // 不声明受检异常，原样抛出捕获到的异常
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }}
