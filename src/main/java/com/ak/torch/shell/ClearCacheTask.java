/*
 * Prepares the core, then asks it to clear its cache and passes the caller's callback through;
 * TorchSdk.clearCache runs it on the task executor.
 */
package com.ak.torch.shell;

import com.ak.torch.core.TorchCore;
import com.ak.torch.shell.callback.Callback;

import java.util.concurrent.Callable;

final class ClearCacheTask implements Callable {

  private Callback callback;

  ClearCacheTask(Callback callback){
    this.callback = callback;
  }

  @Override
  public Object call() {
    TorchCore.prepare();
    TorchCore.clearCache(callback);
    return null;
  }
}
