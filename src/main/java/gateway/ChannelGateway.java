/*
 * Contract for channel gateways: boolean checks on a message and on a request, plus factories
 * turning an event into a handler and a payload into a result.
 */
package gateway;

import result.ChannelResult;

import handler.ChannelHandler;

import request.ChannelRequest;

import messaging.ChannelEvent;
import messaging.ChannelMessage;

import payload.ChannelPayload;

public interface ChannelGateway {

    boolean canHandle(ChannelMessage channelMessage);

    boolean isEnabled(ChannelRequest channelRequest);

    ChannelHandler createHandler(ChannelEvent event);

    ChannelResult createResult(ChannelPayload payload);
}
