/*
 * Declares the app-scoped message services and how they are wired together. A Retrofit instance
 * named base_host produces MessageApi, which MessageRemoteImpl wraps. ChatMessageHandler combines
 * that MessageRemote with a ChannelMessageRepository to serve as the MessageStream. Separately,
 * SystemMessageHandler is built over a SystemMessageHelper to serve as the SystemMessageStream,
 * and MessageSyncDispatcher stands alone. @PerApp marks every binding with the app scope.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.repository.MessageApi;
import com.belrerex.wemeet.message.interactor.MessageRemote;
import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;
import com.belrerex.wemeet.message.interactor.impl.ChatMessageHandler;
import com.belrerex.wemeet.message.interactor.impl.MessageRemoteImpl;
import com.belrerex.wemeet.message.interactor.impl.SystemMessageHandler;
import com.belrerex.wemeet.message.sync.MessageSyncDispatcher;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class ServiceModule {
    @PerApp
    @Provides
    public final MessageApi provideMessageApi(@Named("base_host") Retrofit retrofit) {
        // Retrofit builds the MessageApi implementation from the interface. The base URL comes
        // from whichever Retrofit is bound as base_host.
        return retrofit.create(MessageApi.class);
    }

    @PerApp
    @Provides
    public final MessageRemote provideMessageRepository(MessageApi api) {
        return new MessageRemoteImpl(api);
    }

    /**
     * Method names here and below do not match their return types. The
     * ServiceModule_Provide...Factory classes call these methods by name, so renaming a method
     * affects the factory that refers to it.
     */
    @PerApp
    @Provides
    public final ChannelMessageRepository provideMessageHelper() {
        return new ChannelMessageRepository();
    }

    @PerApp
    @Provides
    public final MessageSyncDispatcher provideMessageRecorder() {
        return new MessageSyncDispatcher();
    }

    @PerApp
    @Provides
    public final MessageStream provideMessageManager(MessageRemote messageRemote, ChannelMessageRepository channelMessageRepository) {
        return new ChatMessageHandler(messageRemote, channelMessageRepository);
    }

    @PerApp
    @Provides
    public final SystemMessageHelper provideChannelHelper() {
        return new SystemMessageHelper();
    }

    @PerApp
    @Provides
    public final SystemMessageStream provideChannelStore(SystemMessageHelper channelHelper) {
        return new SystemMessageHandler(channelHelper);
    }
}
