// Stand-in for DSBridge's CompletionHandler: hands an asynchronous JavaScript call its result.
package wendu.dsbridge;

/**
 * Unlike DSBridge's interface, this stub has no complete() or setProgressData.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
