/*
 * JPA repository for GedFile keyed by UUID, with a lookup by fileKey that yields an empty Optional
 * when no row has that key.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.GedFile;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GedFileRepository extends JpaRepository<GedFile, UUID> {
    Optional<GedFile> findByFileKey(String fileKey);
}
