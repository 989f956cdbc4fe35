package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoEnvioEmailEntity;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * Serviço para manter o histórico de aviso por e-mail das entidades de domínio.
 */
@Service
public interface HistoricoEnvioEmailService<T extends HistoricoEnvioEmailEntity<E>, E> {

    /**
     * Retorna o Repositório para salvar o histórico de envio de e-mail.
     *
     * @return Repositório do históricoe-mail.
     */
    HistoricoEnvioEmailRepository<T, E> getRepository();

    /**
     * Gera a entidade de histórico de e-mail para o domínio específico.
     *
     * @param domainEntity Entidade de Domínio.
     * @param tipoEnvio    Tipo do envio do e-mail.
     * @param emailInfo    Informações do Corpo de e-mail enviado.
     * @return Histórico do envio do e-mail.
     */
    T createHistorico(DomainEntity<E> domainEntity, TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo);

    /**
     * Gera a entidade de histórico de e-mail para o domínio específico, e atribui um usuário, útil para realizar a busca
     * deste e-mail histórico quando o mesmo for lido pelo o usuário.
     *
     * @param domainEntity Entidade de Domínio.
     * @param tipoEnvio    Tipo do envio do e-mail.
     * @param emailInfo    Informações do Corpo de e-mail enviado.
     * @param usuario      Usuário que recebeu o e-mail.
     * @return Histórico do envio do e-mail.
     */
    default T createHistorico(DomainEntity<E> domainEntity, TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo, Usuario usuario) {
        // The implementation builds the entity, and the recipient user is set afterwards so the
        // record can be found per user. Nothing is persisted here; call save.
        T historicoEnvioEmail = createHistorico(domainEntity, tipoEnvio, emailInfo);
        historicoEnvioEmail.setUsuario(usuario);
        return historicoEnvioEmail;
    }

    /**
     * Gera a entidade de histórico de e-mail para o domínio específico, e atribui uma pessoa, útil para realizar a
     * busca deste e-mail histórico quando o mesmo for lido pelo a pessoa.
     *
     * @param domainEntity Entidade de Domínio.
     * @param tipoEnvio    Tipo do envio do e-mail.
     * @param emailInfo    Informações do Corpo de e-mail enviado.
     * @param pessoa       Pessoa que recebeu o e-mail.
     * @return Histórico do envio do e-mail.
     */
    default T createHistorico(DomainEntity<E> domainEntity, TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo,
                              Pessoa pessoa) {
        // Same as the Usuario overload, but for a Pessoa. A bare null as the fourth argument
        // matches both overloads and will not compile without a cast.
        T historicoEnvioEmail = createHistorico(domainEntity, tipoEnvio, emailInfo);
        historicoEnvioEmail.setPessoa(pessoa);
        return historicoEnvioEmail;
    }

    /**
     * Validar se o é-mail para o domínio Processo já foi enviado.
     *
     * @param domainEntityId Domínio.
     * @param tipoEnvio      Tipo do envio do email.
     * @return True para e-mail que foi enviado, false caso contrário.
     */
    default boolean existeAvisoEmail(E domainEntityId, TipoEnvioEmailEnum tipoEnvio) {
        // True when at least one record exists for this entity and type. Several matching records
        // count the same as one.
        return !this.getRepository().findByDomainEntityIdAndTipoEnvio(domainEntityId, tipoEnvio).isEmpty();
    }

    /**
     * Verifica se usuário recebeu email.
     *
     * @param domainEntityId D0omínio.
     * @param tipoEnvio      Tipo del envio do e-mail.
     * @param usuario        Usuário.
     * @return True para e-mail que foi enviado, false caso contrário.
     */
    default boolean existeAvisoEmailUsuario(E domainEntityId, TipoEnvioEmailEnum tipoEnvio, Usuario usuario) {
        // Limits the check to one recipient user, so other users' records for the same entity do
        // not count.
        return !this.getRepository().findByDomainEntityIdAndTipoEnvioAndUsuario(domainEntityId, tipoEnvio, usuario).isEmpty();
    }

    /**
     * Verifica se a pessoa recebeu o e-mail.
     *
     * @param domainEntityId Domínio.
     * @param tipoEnvio      Tipo do envio do e-mail.
     * @param pessoa         Pessoa.
     * @return True para e-mail que foi enviado, false caso contrário.
     */
    default boolean existeAvisoEmailPessoa(E domainEntityId, TipoEnvioEmailEnum tipoEnvio, Pessoa pessoa) {
        return !this.getRepository().findByDomainEntityIdAndTipoEnvioAndPessoa(domainEntityId, tipoEnvio, pessoa).isEmpty();
    }

    /**
     * Inclui o histórico do e-mail enviaod.
     *
     * @param historicoEnvioEmail Históric0 de e-mail.
     * @return Histórico e-mail incluído.
     */
    default T save(T historicoEnvioEmail) {
        // Flushes at once, so constraint errors surface here instead of at commit.
        return this.getRepository().saveAndFlush(historicoEnvioEmail);
    }

    /**
     * inclui uma lista de históricos de e-mail.
     *
     * @param historicoEnviosList Lista de históricos de e-mail.
     * @return Lista de históricos incluídos.
     */
    default List<T> saveAll(List<T> historicoEnviosList) {
        // Same as save, for a whole list in one flush.
        return this.getRepository().saveAllAndFlush(historicoEnviosList);
    }

    /**
     * Recupera históric0 do e-mail através do seu Id.
     *
     * @param id Id do histórico.
     * @return Histórico do e-mail.
     */
    default Optional<T> findById(UUID id) {
        // History ids are UUIDs. E only types the id of the owning domain entity.
        return this.getRepository().findById(id);
    }

    /**
     * Remove todos os históricos de e-mail, que estejam relacionados a esta entidade de domínio.
     *
     * @param domainEntityId Id da entidade de domínio.
     */
    default void deleteByDomainEntity(E domainEntityId) {
        // Loads the records and deletes them as entities. When none are found, the repository is
        // not touched again.
        List<T> historicos = getRepository().findByDomainEntityId(domainEntityId);
        if (!historicos.isEmpty()) {
            getRepository().deleteAll(historicos);
            // Writes the deletes before the caller continues, so later statements in the same
            // transaction no longer see them.
            getRepository().flush();
        }
    }
}
