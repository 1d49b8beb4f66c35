/*
 * Retrofit service for an AI backend and its relay: speech transcription, chat completion (whole
 * or streamed), and relay login, quota and send-code calls. Every method takes its full target URL
 * per call through @Url instead of a fixed path. Each one is a Kotlin suspend function seen from
 * Java, so its trailing Continuation receives the decoded response.
 */
package com.example.ainote.data.ai;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AiApi {
   @Multipart
   @POST
   Object transcribe(
      @Url String url,
      @Header("Authorization") String authorization,
      @Part MultipartBody.Part audio,
      @Part("model") RequestBody model,
      Continuation<? super TranscriptionResponse> continuation
   );

   @POST
   Object chatCompletions(
      @Url String url,
      @Header("Authorization") String authorization,
      @Body ChatCompletionRequest request,
      Continuation<? super ChatCompletionResponse> continuation
   );

   @POST
   @Streaming
   Object chatCompletionsStream(
      @Url String url,
      @Header("Authorization") String authorization,
      @Body ChatCompletionRequest request,
      Continuation<? super ResponseBody> continuation
   );

   @POST
   Object relayLogin(
      @Url String url,
      @Body RelayLoginRequest request,
      Continuation<? super RelayLoginResponse> continuation
   );

   @GET
   Object relayQuota(
      @Url String url,
      @Header("Authorization") String authorization,
      Continuation<? super RelayQuota> continuation
   );

   @POST
   Object relaySendCode(
      @Url String url,
      @Body RelaySendCodeRequest request,
      Continuation<? super RelaySendCodeResponse> continuation
   );
}
