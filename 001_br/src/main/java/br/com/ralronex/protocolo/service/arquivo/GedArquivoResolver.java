/*
 * Turns a stored file key into a download URL. It looks up the GedFile record for the key. If the
 * record is not flagged as transferred, it copies the file to a key under "protocolo/" through
 * GedClientFacade, marks the record transferred and saves it. It then asks the facade for a URL
 * for the prefixed key. An unknown key gives an empty Optional. The save happens inside the
 * lookup's transaction.
 */
package br.com.ralronex.protocolo.service.arquivo;

import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.ged.client.feign.GedClientFacade;
import br.com.ralronex.ged.dto.FileDTO;
import br.com.ralronex.protocolo.domain.GedFile;
import br.com.ralronex.protocolo.repository.GedFileRepository;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
@Slf4j
public class GedArquivoResolver {

  private final GedClientFacade gedClientFacade;
  private final GedFileRepository gedFileRepository;

  @Transactional
  public Optional<ArquivoUrl> resolveDownloadUrl(final String fullPath) {
    return gedFileRepository.findByFileKey(fullPath)
        .map(this::resolveGedFile)
        .map(fileDTO -> new ArquivoUrl(fileDTO.getUrl().toString(), fileDTO.getKey(), null));
  }

  private FileDTO resolveGedFile(final GedFile gedFile) {
    // For example, file key "a/b.pdf" becomes "protocolo/a/b.pdf".
    final var key = "protocolo/%s".formatted(gedFile.getFileKey());
    // A null flag counts as not transferred, so records without a flag are copied.
    if (!Boolean.TRUE.equals(gedFile.getTransferred())){
      log.warn("Copiando arquivos GED {} ",gedFile.getFileKey());
      // findSourceSecure always returns a present Optional, so this block runs whenever the record
      // is not transferred. If copy throws, the flag is not set or saved.
      findSourceSecure(gedFile.getFileKey())
          .ifPresent(sourceSecure -> {
            log.warn("Copiando arquivos GED sourceSercure:{}",sourceSecure);
            gedClientFacade.copy(gedFile.getFileKey(), sourceSecure, key, false);
            gedFile.setTransferred(true);
            gedFileRepository.save(gedFile);
          });
    }
    return gedClientFacade.urlToDownloadByKey(key, false, null, false);
  }

  private Optional<Boolean> findSourceSecure(final String fileKey) {
    // Checks the key with true as the second argument. A null or false answer gives false.
    if (Boolean.TRUE.equals(gedClientFacade.existsByKey(fileKey, true))) {
      return Optional.of(true);
    }
    return Optional.of(false);
  }
}
