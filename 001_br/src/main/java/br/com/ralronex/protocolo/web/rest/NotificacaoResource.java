/*
 * Exposes the notification panel over REST by forwarding each endpoint to NotificationFeign and
 * returning its result unchanged: paged search, unread count, marking all or selected
 * notifications as read, and publishing a message. No state is kept besides the two injected
 * fields. The only value produced locally is the configured websocket URL, which is returned as
 * read from configuration.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.client.painel.dto.NotificationSearchDTO;
import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.lib.painel.dto.CountNotReaded;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/notificacoes")
public class NotificacaoResource {

    private final NotificationFeign notificationFeign;
    private final String webSocketURL;

    /**
     * The websocket URL comes from ralronex.websocketURL. When the property is unset it defaults to
     * empty instead of failing at startup.
     */
    public NotificacaoResource(NotificationFeign notificationFeign,
                               @Value(value = "${ralronex.websocketURL:}") String webSocketURL) {
        this.notificationFeign = notificationFeign;
        this.webSocketURL = webSocketURL;
    }

    @GetMapping
    public EloPage<NotificationSearchDTO> findAllBy(@RequestParam(name = "search", required = false) String search,
                                                    Pageable page) {
        // The search text is optional and reaches the client as null when absent; Spring builds
        // the Pageable from the page, size and sort query parameters.
        return notificationFeign.findAllBy(search, page);
    }

    @GetMapping("/count-not-readed")
    public CountNotReaded countNotReaded() {
        return notificationFeign.countNotReaded();
    }

    @PutMapping("/mark-all-readed")
    public void markAllReaded() {
        notificationFeign.markAllReaded();
    }

    @PostMapping
    public NotificationDTO publishMessage(@RequestBody DataNotificationDTO dataNotificationDTO) {
        // Returns the NotificationDTO the remote service produces for the published data rather
        // than building one here.
        return notificationFeign.publishMessage(dataNotificationDTO);
    }

    @PutMapping
    public void markReaded(@RequestBody List<UUID> uuids) {
        // The body is a JSON array of notification UUIDs; only those are marked, unlike
        // markAllReaded, which takes no selection.
        notificationFeign.markReaded(uuids);
    }

    @GetMapping("/websocket-url")
    public String getWebSocketURL() {
        return webSocketURL;
    }
}
