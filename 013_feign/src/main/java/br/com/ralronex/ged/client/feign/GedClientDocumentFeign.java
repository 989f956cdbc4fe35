/*
 * Declares a Spring Cloud OpenFeign client for the GED document API, covering saving documents,
 * listing publishable documents, disabling a publication and listing documents by module. The
 * interface is package-private, so only code in this package, such as GedClientFacade, can call
 * it.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.utils.Page;
import br.com.ralronex.ged.dto.DocumentDTO;
import br.com.ralronex.ged.dto.DocumentListDTO;
import br.com.ralronex.ged.dto.DocumentPublishableDTO;
import br.com.ralronex.ged.dto.DocumentSavedDTO;
import br.com.ralronex.ged.dto.DocumentWithFileDTO;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the eureka-host property and falls back to a local default when that
 * property is unset.
 */
@FeignClient(name = "ged-doc", url = "${eureka-host:http://localhost:8761}/ged-api/api/document")
interface GedClientDocumentFeign {

    /**
     * Both add methods send their one unannotated argument as the JSON request body.
     * createDocument also carries the file details, and it is the one prepareFileUpload uses.
     */
    @PostMapping("/add-document/by-key")
    DocumentSavedDTO addDocument(DocumentDTO documentDTO);

    @PostMapping("/add-document")
    DocumentSavedDTO createDocument(DocumentWithFileDTO documentWithFileDTO);

    /**
     * search is optional; when it is null, Feign leaves it out of the query.
     */
    @GetMapping("/publishable")
    Page<DocumentPublishableDTO> findAllPublishable(
            @RequestParam(value = "search", required = false) String search,
            Pageable pageable
    );

    @PutMapping("/disable-publishable/{id}/{publication-edition}/{userId}")
    void disablePublishable(
            @RequestParam(name = "id") Long id,
            @RequestParam(name = "publication-edition") Long publicationEdition,
            @RequestParam(name = "userId") UUID userId
    );

    @GetMapping("/module/{module}")
    Page<DocumentListDTO> findAllByModule(
            @PathVariable(name = "module") Modulo module,
            @RequestParam(value = "search", defaultValue = "", required = false) String search,
            Pageable pageable
    );

}
