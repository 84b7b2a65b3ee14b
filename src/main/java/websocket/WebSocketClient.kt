package websocket

/**
 * The notification manager's web socket client. The code calls none of its members and names no endpoint: it is handed
 * on only (`TFNotificationManager`).
 */
class WebSocketClient
